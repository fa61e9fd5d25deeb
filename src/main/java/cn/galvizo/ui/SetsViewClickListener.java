/*
 * Passes the owner and the clicked view to the static CBlockGoodSets.toggleIndicatorPopup, so the
 * popup call knows which view was clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsViewClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsViewClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        CBlockGoodSets.toggleIndicatorPopup(this.goodSets, view);
    }
}
