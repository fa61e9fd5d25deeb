/*
 * Schedules an AreaUpdateRunnable 20 ms after each page selection, through a new Handler on the
 * calling thread's looper; scroll callbacks do nothing.
 */
package cn.galvizo.ui;

import android.os.Handler;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	PageChangeListener(CBlockPicHis par0) {
		owner = par0;
	}

	@Override
	public final void onPageSelected(int i) {
		new Handler().postDelayed(new AreaUpdateRunnable(this), 20L);
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	final CBlockPicHis owner;
}
