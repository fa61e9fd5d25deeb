/*
 * Makes the refreshable view a YMDoubleScrollView and redirects children into it, so children
 * declared in XML scroll inside it. Pull-down is allowed at scroll 0, and pull-up once the first
 * child has scrolled to its end.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

/**
 * Pull-to-refresh wrapper around a YMDoubleScrollView (id scrollview). Children given in XML go
 * into the scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase
{
	public PullToRefreshScrollView(Context context)
	{
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs)
	{
		YMDoubleScrollView scrollView = new YMDoubleScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		// The base class's own view and its header and footer go to the wrapper itself; any other
		// child goes into the scroll view, without its index.
		if (refreshableView != null && child != refreshableView && !(child instanceof PullToRefreshHeader))
		{
			((ViewGroup) refreshableView).addView(child, params);
			return;
		}
		super.addView(child, index, params);
	}

	@Override
	protected final boolean isReadyForPullDown()
	{
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected final boolean isReadyForPullUp()
	{
		View content = ((ViewGroup) refreshableView).getChildAt(0);
		// With content 1000 px tall in a 400 px view, pull-up is ready at scrollY of 600 or more;
		// with no child it is never ready.
		return content != null && refreshableView.getScrollY() >= content.getHeight() - refreshableView.getHeight();
	}
}
