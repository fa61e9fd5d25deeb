package cn.galvizo.ui;

import android.view.View;

/**
 * Opens the main force grid unless grid 2 is already shown.
 */
final class BlockSecondaryClickListener implements View.OnClickListener {
    final CBlock block;

    BlockSecondaryClickListener(CBlock cBlock) {
        this.block = cBlock;
    }

    @Override
    public final void onClick(View view) {
        // While the watchlist editor is editing, the click goes to it instead.
        if (!CBlock.dispatchZxgEditKey(this.block, 2)) {
            CBlock.openMainForceGrid();
        }
    }
}
