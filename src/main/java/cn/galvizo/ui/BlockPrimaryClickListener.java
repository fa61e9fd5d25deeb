/*
 * Passes key code 1 for this block to CBlock.dispatchZxgEditKey; only when that returns false does
 * the click open the rank grid.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockPrimaryClickListener implements View.OnClickListener {
    final CBlock block;

    BlockPrimaryClickListener(CBlock cBlock) {
        this.block = cBlock;
    }

    @Override
    public final void onClick(View view) {
        if (!CBlock.dispatchZxgEditKey(this.block, 1)) {
            CBlock.openRankGrid();
        }
    }
}
