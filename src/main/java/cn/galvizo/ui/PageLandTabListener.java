package cn.galvizo.ui;

import android.view.View;

/**
 * Shows the page of the clicked tab; tab i is child i (tab 0 the intraday chart).
 */
final class PageLandTabListener implements View.OnClickListener {
	private final int index;
	final CBlockPagerLand pagerLand;

	PageLandTabListener(CBlockPagerLand pagerLand, int index) {
		this.pagerLand = pagerLand;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		this.pagerLand.selectChild(this.index);
	}
}
