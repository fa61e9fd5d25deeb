/*
 * Pager adapter over a list of views: each page is the view at its position, added to the pager
 * when instantiated and removed when destroyed, and each view serves as its own page key.
 */
package cn.galvizo.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

	private List views = new ArrayList();

	public ViewListPagerAdapter(List views) {
		// The given list replaces the initial empty one and is held by reference, so the page
		// count follows its current size.
		this.views = views;
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return view == object;
	}

}
