package cn.galvizo.ui;

import android.view.View;

/**
 * Switches the K-line page between the common K-line and the other line style.
 */
final class PageTabSwitchListener implements View.OnClickListener {
	final CBlockPager pager;

	PageTabSwitchListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlockPager.dismissPopup();
		CBlockPager.toggleKLineMode(this.pager);
		this.pager.onPrepared();
	}
}
