package cn.galvizo.ui;

import android.view.View;

/**
 * Shows page 3 of the pager and loads it.
 */
final class PageTabThreeListener implements View.OnClickListener {
	final CBlockPager pager;

	PageTabThreeListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		this.pager.showPage(3, true);
	}
}
