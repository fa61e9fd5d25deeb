package cn.galvizo.ui;

import android.view.View;

/**
 * Shows page 0 of the pager and loads it.
 */
final class PageTabZeroListener implements View.OnClickListener {
	final CBlockPager pager;

	PageTabZeroListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		this.pager.showPage(0, true);
	}
}
