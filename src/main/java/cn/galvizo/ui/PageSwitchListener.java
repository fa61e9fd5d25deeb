package cn.galvizo.ui;

import android.view.View;

/**
 * A click on the title switches the quote view between the five-level book and the quote details.
 */
final class PageSwitchListener implements View.OnClickListener {
	final CBlockPager pager;

	PageSwitchListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		this.pager.toggleQuote();
	}
}
