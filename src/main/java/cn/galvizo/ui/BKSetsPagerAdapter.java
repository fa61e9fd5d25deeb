/*
 * Pager adapter that maps any position onto the given list by position modulo list size, so a
 * short list repeats across the whole pager. Views are attached to the container when
 * instantiated, and destroyItem never detaches them.
 */
package cn.galvizo.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

// Endless page count that cycles through the given views
final class BKSetsPagerAdapter extends PagerAdapter {
	final CBlockBKSets owner;
	protected List views = null;

	public BKSetsPagerAdapter(CBlockBKSets owner, List pageviews) {
		this.owner = owner;
		views = pageviews;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		Object ob = null;
		// An empty list returns null at once, which also avoids the modulo by zero.
		if (views.size() > 0) {
			// Two positions can map to the same view, for example positions 1 and 4 with 3 views.
			// Adding a view that is already attached throws, so that exception is swallowed and
			// the attached view is still returned.
			try {
				((ViewPager) container).addView(
						(View) views.get(position % views.size()), 0);
			} catch (Exception e) {
			}
			ob = views.get(position % views.size());
		}
		return ob;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
}
