package cn.galvizo.ui;

import android.view.View;

/**
 * The home button opens the watchlist.
 */
final class PageHListener implements View.OnClickListener {
	final CBlockPager pager;

	PageHListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlock.showWatchlist();
	}
}
