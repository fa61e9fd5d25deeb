/*
 * Forwards every click on the attached view to the held block's onEnter; the view argument is
 * ignored.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockTapListener implements View.OnClickListener {

    final CBlock block;

    BlockTapListener(CBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
        block.onEnter();
    }
}
