/*
 * Presents a small list of page views as an effectively endless ViewPager. It reports
 * Integer.MAX_VALUE items and maps each position onto the list with a modulo, so the same few
 * views are reused.
 */
package cn.galvizo.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class GoodSetsPagerAdapter extends PagerAdapter {
	protected List pages = null;
	final CBlockGoodSets goodSets;

	public GoodSetsPagerAdapter(CBlockGoodSets cBlockGoodSets, List pages) {
		this.goodSets = cBlockGoodSets;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final void destroyItem(View view, int position, Object object) {}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		Object pageObj = null;
		// With an empty list, null is returned and nothing is added.
		if (this.pages.size() > 0) {
			// addView throws if the view already has a parent, as happens when a page is reused
			// for a new position. The exception is swallowed so that the existing view is still
			// returned.
			try {
				((ViewPager) container).addView((View) this.pages.get(position % this.pages.size()), 0);
			} catch (Exception e) {}
			// Example: with 3 pages, position 7 maps to page 1.
			pageObj = this.pages.get(position % this.pages.size());
		}
		return pageObj;
	}
}
