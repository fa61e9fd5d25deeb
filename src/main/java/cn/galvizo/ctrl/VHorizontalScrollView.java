/*
 * Horizontal scroll view that reports its new left scroll offset to an optional IndexListener each
 * time the scroll position changes.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class VHorizontalScrollView extends HorizontalScrollView {
	protected IndexListener scrollListener =null;
	public VHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VHorizontalScrollView(Context context) {
		super(context);
	}

	public final void setScrollListener(IndexListener l)
	{
		scrollListener =l;
	}
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only the new horizontal offset is forwarded; with no listener set, the change is
		// ignored.
		if (scrollListener !=null)
		scrollListener.onIndexChanged(l);
	}
}
