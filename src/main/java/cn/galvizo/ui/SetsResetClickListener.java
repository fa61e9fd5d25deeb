package cn.galvizo.ui;

import android.view.View;

/**
 * Resets the owner when clicked.
 */
final class SetsResetClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsResetClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        this.goodSets.reset();
    }
}
