package cn.galvizo.ui;

import android.view.View;

/**
 * Closes the menu and reloads the shown page.
 */
final class PageRefreshClickListener implements View.OnClickListener {
	final CBlockPager pager;

	PageRefreshClickListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlockPager.dismissPopup();
		this.pager.showLoading();
	}
}
