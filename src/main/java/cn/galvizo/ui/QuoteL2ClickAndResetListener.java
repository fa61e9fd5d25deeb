/*
 * On click, calls CBlockQuoteL2's static clearStatic and then resets the clicked view's pressed
 * state.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteL2ClickAndResetListener implements View.OnClickListener {

    final CBlockQuoteL2 quoteL2;

    QuoteL2ClickAndResetListener(CBlockQuoteL2 quoteL2) {
        this.quoteL2 = quoteL2;
    }

    @Override public final void onClick(View view) {
        CBlockQuoteL2.clearStatic();
        view.setPressed(false);
    }
}
