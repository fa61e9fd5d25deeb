/*
 * Passes each newly selected pager position to the static CBlockGoodSets.onPageChanged. Scroll and
 * scroll-state callbacks are left empty, so dragging alone triggers nothing.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;

final class GoodSetsPageChangeListener implements ViewPager.OnPageChangeListener {
    final CBlockGoodSets goodSets;

    GoodSetsPageChangeListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public final void onPageSelected(int position) {
        CBlockGoodSets.onPageChanged(this.goodSets, position);
    }
}
