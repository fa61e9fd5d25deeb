package cn.galvizo.ui;

import android.view.View;

/**
 * Closes the menu and opens the special features.
 */
final class PageRefreshOptionListener implements View.OnClickListener {
	final CBlockPager pager;

	PageRefreshOptionListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlockPager.dismissPopup();
		CBlock.openSpecial();
	}
}
