package cn.galvizo.ui;

import android.view.View;

/**
 * Quick sell: closes the menu and shows the trade memo.
 */
final class PageStockMemoListener implements View.OnClickListener {
	final CBlockPager pager;

	PageStockMemoListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlockPager.dismissPopup();
		this.pager.showMemo();
	}
}
