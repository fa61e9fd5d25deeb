/*
 * Holds page-indicator state on a RelativeLayout: a ymViewPager reference, two text labels, a
 * DefaultPagerAdapter, an index starting at 0 and an item cap of 4. Both constructors only forward
 * to RelativeLayout.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面指示器
 *
 */
public class ymScrollPageBar extends RelativeLayout {
	protected ymViewPager pager = null;
	protected TextView leftLabel = null;
	protected TextView rightLabel = null;
	protected DefaultPagerAdapter state = new DefaultPagerAdapter();
	protected int currentIndex = 0;

	private int maxItems = 4;//最大项目数

	public ymScrollPageBar(Context context) {
		super(context);
	}

	public ymScrollPageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	
}
