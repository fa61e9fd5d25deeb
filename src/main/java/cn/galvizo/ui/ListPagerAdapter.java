/*
 * Pager adapter over a fixed list of prebuilt views, where each page's key object is the view
 * itself.
 */
package cn.galvizo.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ListPagerAdapter extends PagerAdapter {
	private List items;

	public ListPagerAdapter(List list) {
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The container must be a ViewPager; the view at this position is added and returned, so
		// isViewFromObject can compare by identity.
		View v = (View) this.items.get(position);
		((ViewPager) container).addView(v);
		return v;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Removes the list's view at this position rather than the passed object, and does nothing
		// if the container is not a ViewGroup.
		if ((container instanceof ViewGroup)) {
			((ViewGroup) container)
					.removeView((View) this.items.get(position));
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
