/*
 * Tracks the visible page while swiping and leaves the page view when the user drags past the last
 * page.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;

import cn.galvizo.BlockNavigator;

final class WhatNewPageListener implements ViewPager.OnPageChangeListener {
	final CBlockWhatNew whatNew;
	private int lastState;
	private int currentPage;
	private int lastPage;

	WhatNewPageListener(CBlockWhatNew whatNew) {
		this.whatNew = whatNew;
		currentPage = 0;
		lastPage = whatNew.pageImages.length - 1;
	}

	public final void onPageSelected(int position) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
	}

	public final void onPageScrollStateChanged(int state) {
		// leave once the last page is dragged further and settles back
		if (state == 0 && lastState != 2 && currentPage == lastPage
				&& BlockNavigator.instance != null) {
			BlockNavigator.instance.backAndRefresh();
		}
		lastState = state;
	}
}
