/*
 * Adapts the pull-to-refresh base to an AbsListView. The list is wrapped in a FrameLayout that
 * fills the remaining height, and pull readiness is decided from the list's scroll position. The
 * view registers itself as the list's scroll listener: it records the first visible position when
 * the end of the list comes into view and forwards every event to scrollListener. updateEmptyView
 * puts an empty view into the same FrameLayout so it sits over the list.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase implements AbsListView.OnScrollListener
{

	private AbsListView.OnScrollListener scrollListener;
	private FrameLayout contentContainer;
	private LoadMoreListener loadMoreListener;
	private View emptyView;
	/**
	 * Starts at −1, so the first time the list end is reached always counts as new.
	 */
	private int lastRequestedPosition = -1;

	public PullToRefreshAdapterViewBase(Context context)
	{
		super(context);
		((AbsListView) refreshableView).setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		((AbsListView) refreshableView).setOnScrollListener(this);
	}

	@Override
	protected final void addRefreshableView(Context context, View contentView)
	{
		AbsListView adapterView = (AbsListView) contentView;

		contentContainer = new FrameLayout(context);
		contentContainer.addView(adapterView, -1, -1);
		// −1 means MATCH_PARENT for the list; height 0 with weight 1 gives the container all the
		// height left in this LinearLayout.
		addView(contentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Matches when the last item is on screen; for example, first 10, visible 5, total 15
		// records 10, and later callbacks at the same first position record nothing again.
		if (loadMoreListener != null && visibleItemCount > 0 && ((firstVisibleItem + visibleItemCount) == totalItemCount) && firstVisibleItem != lastRequestedPosition)
		{
			lastRequestedPosition = firstVisibleItem;
		}

		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{

		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public final void updateEmptyView(View view)
	{
		if (emptyView != null)
		{
			// The previous empty view is taken out before the new one goes in, so at most one
			// empty view stays in the container.
			contentContainer.removeView(emptyView);
		}

		if (view != null)
		{
			ViewParent newViewParent = view.getParent();
			if (newViewParent != null && newViewParent instanceof ViewGroup)
			{
				((ViewGroup) newViewParent).removeView(view);
			}
			contentContainer.addView(view, -1, -1);
		}
		emptyView = view;

	    if (refreshableView instanceof EmptyViewAware)
	    {
	        ((EmptyViewAware) refreshableView).applyEmptyView(view);
	    }
	    else
	    {
	        ((AbsListView) refreshableView).setEmptyView(view);
	    }
	}

	@Override
	protected final boolean isReadyForPullDown()
	{
		boolean readyForPullStart = false;

		// An empty list always counts as ready to pull down.
		if (((AbsListView) refreshableView).getCount() == 0)
		{
			readyForPullStart = true;
		}
		else if (((AbsListView) refreshableView).getFirstVisiblePosition() == 0)
		{
			View firstVisibleChild = ((AbsListView) refreshableView).getChildAt(0);

			if (firstVisibleChild != null)
			{
				// Ready only when position 0 is shown and its top value is not above the list's
				// top value.
				readyForPullStart = (firstVisibleChild.getTop() >= ((AbsListView) refreshableView).getTop());
			}
		}

		return readyForPullStart;
	}

	@Override
	protected final boolean isReadyForPullUp()
	{
		boolean readyForPullEnd = false;

		int itemCount = ((AbsListView) refreshableView).getCount();
		int lastVisiblePosition = ((AbsListView) refreshableView).getLastVisiblePosition();

		if (itemCount == 0)
		{
			readyForPullEnd = true;

		}
		else if (lastVisiblePosition == itemCount - 1)
		{
			// getChildAt indexes only the visible children, so the position is shifted by the
			// first visible one; for example, last 19 and first 12 give child 7.
			int childIndex = lastVisiblePosition - ((AbsListView) refreshableView).getFirstVisiblePosition();
			View lastVisibleChild = ((AbsListView) refreshableView).getChildAt(childIndex);
			if (lastVisibleChild != null)
			{
				// Ready only when the last item's bottom value does not extend past the list's
				// bottom value.
				readyForPullEnd = lastVisibleChild.getBottom() <= ((AbsListView) refreshableView).getBottom();
			}
		}

		return readyForPullEnd;
	}

}
