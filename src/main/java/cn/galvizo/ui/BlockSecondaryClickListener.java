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
        // The check keeps a repeated click from opening the grid again.
        if (!this.block.isGridShown(2)) {
            CBlock.openMainForceGrid();
        }
    }
}
