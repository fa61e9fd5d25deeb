package cn.galvizo.ui;

import android.view.View;

/**
 * Shows page 2 of the pager and loads it.
 */
final class PageTabTwoListener implements View.OnClickListener {
	final CBlockPager pager;

	PageTabTwoListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		this.pager.showPage(2, true);
	}
}
