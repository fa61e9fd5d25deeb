package cn.galvizo.ui;

import android.view.View;

/**
 * Quick buy: closes the menu and shows the trade memo.
 */
final class PageLevel2MemoListener implements View.OnClickListener {
	final CBlockPager pager;

	PageLevel2MemoListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlockPager.dismissPopup();
		this.pager.showMemo();
	}
}
