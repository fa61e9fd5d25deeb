/*
 * Moves the owner's pager back one item on each click.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsPrevPageClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsPrevPageClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        int nextItem = this.goodSets.pager.getCurrentItem() - 1;
        // At item 0 the target is clamped to 0, so a click stays on the first item rather than
        // asking for -1.
        if (nextItem < 0) {
            nextItem = 0;
        }
        this.goodSets.pager.setCurrentItem(nextItem);
    }
}
