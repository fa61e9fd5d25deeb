/*
 * Forwards each page selection of the owner's view pager to CBlockBKSets.switchPage with the new
 * index; scroll and scroll-state events are ignored.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;

final class BKSetsPageChangeListener implements ViewPager.OnPageChangeListener {
	final CBlockBKSets owner;

	BKSetsPageChangeListener(CBlockBKSets owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageSelected(int index) {
		CBlockBKSets.switchPage(owner, index);
	}

	@Override
	public final void onPageScrolled(int index, float offset, int pixels) {

	}

	@Override
	public final void onPageScrollStateChanged(int value) {

	}
}
