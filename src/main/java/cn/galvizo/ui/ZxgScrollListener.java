/*
 * Scroll listener that records the first visible position in the owner's scrollPosition each time
 * the scroll state changes; individual scroll steps are ignored.
 */
package cn.galvizo.ui;

import android.widget.AbsListView;

final class ZxgScrollListener implements AbsListView.OnScrollListener {
	ZxgScrollListener(CBlockAddZXG appsetting) {
		this.owner = appsetting;
	}

	public void onScroll(AbsListView listview, int i, int j, int k) {
	}

	public void onScrollStateChanged(AbsListView absListView, int i) {
		owner.scrollPosition = absListView.getFirstVisiblePosition();
	}

	final CBlockAddZXG owner;
}
