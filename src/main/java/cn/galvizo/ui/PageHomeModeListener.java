package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppSettings;

/**
 * Makes the shown page, intraday (0) or K-line (1), the stock's home page, and saves the setting.
 */
final class PageHomeModeListener implements View.OnClickListener {
	final CBlockPager pager;

	PageHomeModeListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlockPager.dismissPopup();
		AppSettings.sortMode = this.pager.viewPager.getCurrentItem() == 0 ? AppSettings.timeDisplay : AppSettings.fqType;
		// The flag must be set before saveSetting for the change to be stored.
		AppSettings.isDataReady = true;
		this.pager.getStockActivity().saveSetting();
	}
}
