/*
 * On click, first dismisses the pager's popup menu, then passes this pager to the static
 * showLenovoPopup.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * Shows the related blocks of the stock.
 */
final class PageResetClickListener implements View.OnClickListener {
	final CBlockPager pager;

	PageResetClickListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlockPager.dismissPopup();
		CBlockPager.showLenovoPopup(this.pager);
	}
}
