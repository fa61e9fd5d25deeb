/*
 * A ListView whose header row is kept just off the top by selecting position 1 whenever the list
 * attaches, gets an adapter or flings into the header. During finger scrolls, onScroll watches
 * where the header sits to switch between pull and release, with an arrow flip animation. On lift,
 * onTouchEvent either starts the refresh or resets and hides the header. The list stays in state 4
 * until onRefreshComplete is called, and while it is refreshing it ignores pulls.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.emoney.R;

/**
 * ListView whose first row is a refresh header: pulled fully into view and released, or tapped,
 * it calls the refresh listener. States: 1 tap to refresh, 2 pull, 3 release, 4 refreshing.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener
{
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	int state;
	private RefreshCallback refreshListener;
	private final ViewGroup refreshView;
	private final TextView refreshText;
	private final ImageView refreshImage;
	private final ProgressBar refreshProgress;
	private final TextView refreshUpdatedAt;
	private final RotateAnimation flipAnimation;
	private final RotateAnimation reverseFlipAnimation;
	/**
	 * Measured once in the constructor, without constraints; the pull thresholds compare the
	 * header's position with it.
	 */
	private final int refreshViewHeight;
	/**
	 * Restored by resetHeader and prepareForRefresh after the drag has stretched the padding.
	 */
	private final int originalTopPadding;
	/**
	 * The last state reported to onScrollStateChanged; onScroll acts only on touch scrolls and
	 * flings.
	 */
	private int scrollState;
	/**
	 * The y of the touch down; moves in release state pad the header by the distance from it.
	 */
	private int lastMotionY;

	public PullToRefreshListView(Context context)
	{
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Each animation turns the arrow half a turn about its centre in 250 ms, and fill-after
		// keeps it turned.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);

		refreshView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header1, this, false);
		refreshText = (TextView) refreshView.findViewById(R.id.pull_to_refresh_text);
		refreshImage = (ImageView) refreshView.findViewById(R.id.pull_to_refresh_image);
		refreshProgress = (ProgressBar) refreshView.findViewById(R.id.pull_to_refresh_progress);
		refreshUpdatedAt = (TextView) refreshView.findViewById(R.id.pull_to_refresh_updated_at);
		refreshView.setOnClickListener(new RetryClickListener(this, (byte) 0));
		originalTopPadding = refreshView.getPaddingTop();
		state = TAP_TO_REFRESH;
		refreshText.setText(R.string.pull_to_refresh_tap_label);
		refreshImage.setVisibility(View.GONE);
		refreshProgress.setVisibility(View.GONE);
		// As a header view, the refresh row is adapter position 0, so selecting position 1 scrolls
		// it out of sight.
		addHeaderView(refreshView);
		// The list registers itself as its own scroll listener.
		super.setOnScrollListener(this);
		refreshView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		refreshViewHeight = refreshView.getMeasuredHeight();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Starts with the first real row at the top and the header hidden above it.
		setSelection(1);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		setSelection(1);
	}

	public final void setOnRefreshListener(RefreshCallback listener)
	{
		refreshListener = listener;
	}

	/**
	 * Colour of the header's texts.
	 */
	public final void setHeaderColor(int color)
	{
		refreshText.setTextColor(color);
		refreshUpdatedAt.setTextColor(color);
	}

	/**
	 * Does only bookkeeping and always passes the event on to ListView, so normal scrolling and
	 * clicks continue.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int y = (int) event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
			if (getFirstVisiblePosition() == 0 && state != REFRESHING)
			{
				// The header counts as fully out when its bottom reaches its full height or its
				// top is at or below the list's top.
				if ((refreshView.getBottom() >= refreshViewHeight || refreshView.getTop() >= 0) && state == RELEASE_TO_REFRESH)
				{
					prepareForRefresh();
					onRefresh();
				}
				else if (refreshView.getBottom() < refreshViewHeight || refreshView.getTop() <= 0)
				{
					// A partly shown header is reset and scrolled away.
					resetHeader();
					setSelection(1);
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == RELEASE_TO_REFRESH)
			{
				// The header is pulled further down by padding, with some resistance.
				int topPadding = (int) (((y - lastMotionY) - refreshViewHeight) / 1.7);
				refreshView.setPadding(refreshView.getPaddingLeft(), topPadding, refreshView.getPaddingRight(), refreshView.getPaddingBottom());
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Does nothing when the header is already in the tap state, so repeated calls cost nothing.
	 */
	private void resetHeader()
	{
		if (state != TAP_TO_REFRESH)
		{
			state = TAP_TO_REFRESH;
			refreshView.setPadding(refreshView.getPaddingLeft(), originalTopPadding, refreshView.getPaddingRight(), refreshView.getPaddingBottom());
			refreshText.setText(R.string.pull_to_refresh_tap_label);
			refreshImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			refreshImage.clearAnimation();
			refreshImage.setVisibility(View.GONE);
			refreshProgress.setVisibility(View.GONE);
		}
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && state != REFRESHING)
		{
			if (firstVisibleItem == 0)
			{
				refreshImage.setVisibility(View.VISIBLE);
				// Release needs the header pulled 20 px beyond its measured height. Going back
				// below that shows the pull label, and the arrow turns back only if it had
				// flipped, not when it comes from the tap state.
				if ((refreshView.getBottom() >= refreshViewHeight + 20 || refreshView.getTop() >= 0) && state != RELEASE_TO_REFRESH)
				{
					refreshText.setText(R.string.pull_to_refresh_release_label);
					refreshImage.clearAnimation();
					refreshImage.startAnimation(flipAnimation);
					state = RELEASE_TO_REFRESH;
				}
				else if (refreshView.getBottom() < refreshViewHeight + 20 && state != PULL_TO_REFRESH)
				{
					refreshText.setText(R.string.pull_to_refresh_pull_label);
					if (state != TAP_TO_REFRESH)
					{
						refreshImage.clearAnimation();
						refreshImage.startAnimation(reverseFlipAnimation);
					}
					state = PULL_TO_REFRESH;
				}
			}
			else
			{
				// Once the header has scrolled off, any partial pull is dropped.
				resetHeader();
			}
		}
		else if (scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0 && state != REFRESHING)
		{
			// A fling that reaches the header snaps back to row 1 instead of revealing it.
			setSelection(1);
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		this.scrollState = scrollState;
	}

	/**
	 * Shows the spinner and the refreshing label; the list is then in state 4 until
	 * onRefreshComplete.
	 */
	public final void prepareForRefresh()
	{
		refreshView.setPadding(refreshView.getPaddingLeft(), originalTopPadding, refreshView.getPaddingRight(), refreshView.getPaddingBottom());
		refreshImage.setVisibility(View.GONE);
		refreshImage.setImageDrawable(null);
		refreshProgress.setVisibility(View.VISIBLE);
		refreshText.setText(R.string.pull_to_refresh_refreshing_label);
		state = REFRESHING;
	}

	/**
	 * Loading the next page puts the list in the refreshing state too, so no refresh starts while
	 * the page loads.
	 */
	public final void prepareLoadMore()
	{
		prepareForRefresh();
	}

	public final void onRefresh()
	{
		// With no listener the refresh state is still entered, and only onRefreshComplete ends it.
		if (refreshListener != null)
		{
			refreshListener.onRefresh();
		}
	}

	/**
	 * Returns to the tap state, then hides the header again if any of it is still on screen (its
	 * bottom is above 0).
	 */
	public final void onRefreshComplete()
	{
		resetHeader();
		if (refreshView.getBottom() > 0)
		{
			invalidateViews();
			setSelection(1);
		}
	}
}
