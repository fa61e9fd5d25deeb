package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh wrapper around a ListView that hands its empty view to the wrapper.
 */
public class PullToRefreshListView2 extends PullToRefreshAdapterViewBase
{
	public PullToRefreshListView2(Context context)
	{
		super(context);
	}

	public PullToRefreshListView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs)
	{
		EmptyViewListView listView = new EmptyViewListView(this, context, attrs);
		// The wrapper's id stays with the wrapper; the list gets the platform list id.
		listView.setId(android.R.id.list);
		return listView;
	}
}
