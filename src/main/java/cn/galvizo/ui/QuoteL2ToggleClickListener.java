/*
 * Flips the quote block's isOptionalShown flag on each click, first closing its popup if one
 * exists, then clears the pressed state.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteL2ToggleClickListener implements View.OnClickListener {

    final CBlockQuoteL2 quoteL2;

    QuoteL2ToggleClickListener(CBlockQuoteL2 quoteL2) {
        this.quoteL2 = quoteL2;
    }

    @Override public final void onClick(View view) {
        // Only non-null is checked here, unlike the grid listener, so dismissPopup is called even
        // when the popup is not showing.
        if (quoteL2.popupWindow != null) {
            CBlockQuoteL2.dismissPopup();
        }
        quoteL2.isOptionalShown = !quoteL2.isOptionalShown;
        view.setPressed(false);
    }
}
