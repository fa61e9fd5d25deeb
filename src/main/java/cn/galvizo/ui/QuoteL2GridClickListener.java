/*
 * Switches from the quote block to a grid page for the same stock: closes a popup that is showing,
 * releases the dialog, inflates cstock_grid, binds it and makes it the content block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

final class QuoteL2GridClickListener implements View.OnClickListener {

    final CBlockQuoteL2 quoteL2;

    QuoteL2GridClickListener(CBlockQuoteL2 quoteL2) {
        this.quoteL2 = quoteL2;
    }

    @Override public final void onClick(View view) {
        if (quoteL2.popupWindow != null && quoteL2.popupWindow.isShowing()) {
            CBlockQuoteL2.dismissPopup();
        }
        quoteL2.releaseDialog();
        ViewGroup g = (ViewGroup) CBlockQuoteL2.inflateBlock(R.layout.cstock_grid);
        CBlockGrid grid = (CBlockGrid) g;
        // The grid receives the quote block's parent rather than the quote block itself; the stock
        // code is cast to short, which keeps only its low 16 bits.
        grid.setBlockSimple(quoteL2.parentBlock, (short) quoteL2.stockInfo.code, quoteL2.stockInfo.name, (short) 42);
        CBlockQuoteL2.setContentBlock(g);
        view.setPressed(false);
    }
}
