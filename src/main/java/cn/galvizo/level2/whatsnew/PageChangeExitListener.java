/*
 * Closes the app when the user tries to swipe past the last guide page, judged from the pager's
 * scroll callbacks.
 */
package cn.galvizo.level2.whatsnew;

import android.support.v4.view.ViewPager;

// 包装一个OnPageChange事件，主要用来关闭程序
final class PageChangeExitListener implements ViewPager.OnPageChangeListener {

	final WhatsNew activity;
	private int lastIndex;
	private int lastPosition;
	private int scrollState;

	PageChangeExitListener(WhatsNew activity) {
		
		this.activity = activity;
		this.lastPosition = 0;
		// Index of the last page, for example 3 for the four guide images.
		this.lastIndex = this.activity.pageImages.length - 1;
	}

	@Override
	public final void onPageSelected(int position) {
		// 页面改变

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// 页面滚动
		this.lastPosition = position;

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

		// Exit fires on reaching idle (0) when the previous state was not settling (2) and the
		// last scrolled position is the last page. States 1 then 0 at position 3 exit; states 1,
		// 2, 0 from a swipe settling onto a page do not.
		boolean flag = ((state == 0) && (this.scrollState != 2) && (this.lastPosition == this.lastIndex)) ? true
				: false;

		if (flag) {
			// 关闭
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		this.scrollState = state;
	}
}
