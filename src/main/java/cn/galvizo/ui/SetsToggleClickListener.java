/*
 * Delegates each click to the owner's openSearchPage and adds no state or checks of its own.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the stock search page when clicked.
 */
final class SetsToggleClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsToggleClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        this.goodSets.openSearchPage();
    }
}
