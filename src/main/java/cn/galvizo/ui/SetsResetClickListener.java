package cn.galvizo.ui;

import android.view.View;

/**
 * Opens or closes the owner's share popup when clicked.
 */
final class SetsResetClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsResetClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        CBlockGoodSets.toggleSharePopup(this.goodSets);
    }
}
