/*
 * Moves the owner's pager to the item after the current one on each click, using the pager's own
 * setCurrentItem for the change.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsNextPageClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsNextPageClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        int nextItem = this.goodSets.pager.getCurrentItem() + 1;
        if (nextItem > Integer.MAX_VALUE) {
            nextItem = Integer.MAX_VALUE;
        }
        this.goodSets.pager.setCurrentItem(nextItem);
    }
}
