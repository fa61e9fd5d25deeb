/*
 * Serves the activity's prebuilt pageViews to the ViewPager by position, using each view itself as
 * the page key.
 */
package cn.galvizo.level2.whatsnew;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

final class WhatsNewPagerAdapter extends PagerAdapter {

	final WhatsNew activity;

	WhatsNewPagerAdapter(WhatsNew activity) {
		this.activity = activity;
	}

	@Override
	// 获得当前界面数
	public final int getCount() {
		return activity.pageViews.size();
	}

	@Override
	// 验证是否是同一个引用地址
	public final boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity, since instantiateItem returns the view it adds.
		return view == (View) object;
	}

	@Override
	// 添加view
	public final Object instantiateItem(View container, int position) {

		FrameLayout layout = null;

		if (activity.pageViews != null)
			layout = (FrameLayout) activity.pageViews.get(position);

		// The layout is added at child index 0 unless the pager's child at this position is
		// already that layout; destroyItem removes it again when the pager drops the page.
		boolean flag = (((ViewPager) container).getChildAt(position) != null && ((ViewPager) container)
				.getChildAt(position).equals(layout)) ? false : true;

		if (flag)
			((ViewPager) container).addView(layout, 0);

		return layout;
	}

	@Override
	// 删除view
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
