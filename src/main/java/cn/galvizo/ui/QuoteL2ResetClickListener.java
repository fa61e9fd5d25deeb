/*
 * Click handler that calls CBlockQuoteL2's static showWatchlist; it touches neither the clicked
 * view nor the held block.
 */
package cn.galvizo.ui;

import android.view.View;

final class QuoteL2ResetClickListener implements View.OnClickListener {

    final CBlockQuoteL2 quoteL2;

    QuoteL2ResetClickListener(CBlockQuoteL2 quoteL2) {
        this.quoteL2 = quoteL2;
    }

    @Override public final void onClick(View view) {
        CBlockQuoteL2.showWatchlist();
    }
}
