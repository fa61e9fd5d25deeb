package cn.galvizo.ui;

import android.view.View;

/**
 * Shows page 1 of the pager and loads it.
 */
final class PageTabOneListener implements View.OnClickListener {
	final CBlockPager pager;

	PageTabOneListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		this.pager.showPage(1, true);
	}
}
