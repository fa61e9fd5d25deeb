/*
 * Wraps a view made by the subclass between two PullToRefreshHeader rows, one above it and one
 * below, each hidden by negative padding. onInterceptTouchEvent decides when a vertical drag at
 * the top or bottom edge begins, and onTouchEvent then feeds each move to pullEvent, which scrolls
 * the whole layout and flips the label. On release the layout either enters REFRESHING, keeps the
 * header or footer in view and calls the listener, or smooth-scrolls back to 0. While refreshing,
 * every touch is swallowed until onRefreshComplete returns the state to PULL_TO_REFRESH.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.emoney.R;

/**
 * Vertical layout holding a header, the refreshable view and a footer. Pulling down at the top or
 * up at the bottom past the header height and releasing calls the refresh listener.
 */
public abstract class PullToRefreshBase extends LinearLayout
{
	/**
	 * The state moves from pull to release to refreshing; pullEvent moves it between the first
	 * two, and only onRefreshComplete leaves REFRESHING.
	 */
	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	/**
	 * Tells which edge is being pulled, and so which way pullEvent scrolls and which header flips.
	 */
	static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	static final int MODE_PULL_UP_TO_REFRESH = 2;

	/**
	 * The no-argument Handler posts to the looper of the thread that builds the view, so the
	 * scroll steps run there.
	 */
	private final Handler handler = new Handler();
	/**
	 * Vertical distance a finger must move before a drag counts.
	 */
	private int touchSlop;
	/**
	 * Where the pull began; pullEvent measures the scroll from it, not from the last move.
	 */
	private float initialMotionY;
	private float lastMotionX;
	private float lastMotionY;
	private boolean isBeingDragged = false;
	private int state = PULL_TO_REFRESH;
	private int currentMode = MODE_PULL_DOWN_TO_REFRESH;
	private PullToRefreshHeader headerLayout;
	private PullToRefreshHeader footerLayout;
	private int headerHeight;
	private ActionListener refreshListener;
	/**
	 * The running scroll animation, kept so a new smoothScrollTo can cancel it and the two don't
	 * fight.
	 */
	private SmoothScrollRunnable currentScroll;

	/**
	 * Package-visible so subclasses can test its scroll position, and so PullToRefreshScrollView
	 * can route children into it.
	 */
	View refreshableView;

	public PullToRefreshBase(Context context)
	{
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * The order builds header, view, footer: the view is added first, the header is inserted at
	 * index 0 and the footer is appended.
	 */
	private void init(Context context, AttributeSet attrs)
	{
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);

		String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);

		// Both ends refresh: the header above the view, the footer below it, each hidden by a
		// negative padding of its own height.
		headerLayout = new PullToRefreshHeader(context, MODE_PULL_DOWN_TO_REFRESH, releaseLabel, pullLabel, refreshingLabel);
		addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerLayout = new PullToRefreshHeader(context, MODE_PULL_UP_TO_REFRESH, releaseLabel, pullLabel, refreshingLabel);
		addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measuring with UNSPECIFIED gives the header's natural height before any layout; that one
		// height hides both ends and later sets the refresh threshold.
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerLayout.getMeasuredHeight();
		setPadding(0, -headerHeight, 0, -headerHeight);
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected void addRefreshableView(Context context, View view)
	{
		// A height of 0 with weight 1 makes the view fill whatever the layout has left over.
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));
	}

	/**
	 * Subclasses report whether their content is at its top (pull down) or its bottom (pull up).
	 */
	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final View getRefreshableView()
	{
		return refreshableView;
	}

	public final void setOnRefreshListener(ActionListener listener)
	{
		refreshListener = listener;
	}

	public final void setRefreshCallback(ActionListener listener)
	{
		setOnRefreshListener(listener);
	}

	/**
	 * The header shows the first label, the footer the second.
	 */
	public final void setRefreshLabels(String headerLabel, String footerLabel)
	{
		headerLayout.setPullLabel(headerLabel);
		footerLayout.setPullLabel(footerLabel);
	}

	public final void setLabels(String headerLabel, String footerLabel)
	{
		setRefreshLabels(headerLabel, footerLabel);
	}

	public final void setHeaderTextColor(int color)
	{
		headerLayout.setTextColor(color);
		footerLayout.setTextColor(color);
	}

	/**
	 * Does nothing unless a pull or a refresh is under way; otherwise it resets both labels and
	 * scrolls back to 0.
	 */
	public final void onRefreshComplete()
	{
		if (state != PULL_TO_REFRESH)
		{
			state = PULL_TO_REFRESH;
			isBeingDragged = false;
			headerLayout.reset();
			footerLayout.reset();
			smoothScrollTo(0);
		}
	}

	final void setHeaderScroll(int y)
	{
		scrollTo(0, y);
	}

	/**
	 * If the view is already at y, no runnable is posted, but any scroll still running is
	 * cancelled.
	 */
	private void smoothScrollTo(int y)
	{
		if (currentScroll != null)
		{
			currentScroll.cancel();
		}
		if (getScrollY() != y)
		{
			currentScroll = new SmoothScrollRunnable(this, handler, getScrollY(), y);
			handler.post(currentScroll);
		}
	}

	private boolean isReadyForPull()
	{
		return isReadyForPullDown() || isReadyForPullUp();
	}

	/**
	 * Returning true once a drag is recognised takes the later events away from the child and
	 * sends them to onTouchEvent. A drag starts only when the vertical move is beyond the slop and
	 * larger than the horizontal one, and only toward an edge that is ready. For example, with a
	 * slop of 16, dy = +30 and xDiff = 5 at the top, the layout takes the gesture in pull-down
	 * mode.
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (state == REFRESHING)
		{
			return true;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
		{
			isBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged)
		{
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN)
		{
			if (isReadyForPull())
			{
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				isBeingDragged = false;
			}
		}
		else if (action == MotionEvent.ACTION_MOVE && isReadyForPull())
		{
			final float y = event.getY();
			final float dy = y - lastMotionY;
			final float yDiff = Math.abs(dy);
			final float xDiff = Math.abs(event.getX() - lastMotionX);
			if (yDiff > touchSlop && yDiff > xDiff)
			{
				// The small epsilon keeps a zero dy from picking either direction.
				if (dy >= 0.0001f && isReadyForPullDown())
				{
					lastMotionY = y;
					isBeingDragged = true;
					currentMode = MODE_PULL_DOWN_TO_REFRESH;
				}
				else if (dy <= -0.0001f && isReadyForPullUp())
				{
					lastMotionY = y;
					isBeingDragged = true;
					currentMode = MODE_PULL_UP_TO_REFRESH;
				}
			}
		}
		return isBeingDragged;
	}

	/**
	 * Handles a down event that no child consumed, and returns true so the following moves arrive
	 * here.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (state == REFRESHING)
		{
			return true;
		}
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull())
			{
				lastMotionY = initialMotionY = event.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isBeingDragged)
			{
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isBeingDragged)
			{
				isBeingDragged = false;
				// Without a listener, a release past the threshold just scrolls back. With one,
				// the layout scrolls by -headerHeight to keep the header shown, or by
				// +headerHeight for the footer.
				if (state == RELEASE_TO_REFRESH && refreshListener != null)
				{
					state = REFRESHING;
					headerLayout.showRefreshing();
					footerLayout.showRefreshing();
					smoothScrollTo(currentMode == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight : headerHeight);
					refreshListener.onAction();
				}
				else
				{
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Moves the view by half the finger distance and flips the label when the header is fully
	 * shown, or hidden again.
	 */
	private void pullEvent()
	{
		// The scroll is half the finger distance, clamped to the side being pulled. For example,
		// in pull-down mode with initialMotionY = 100 and lastMotionY = 300, min(-200, 0) / 2
		// gives -100, which reveals 100 px above the view.
		final int newHeight = currentMode == MODE_PULL_UP_TO_REFRESH
				? Math.round(Math.max(initialMotionY - lastMotionY, 0) / 2.0f)
				: Math.round(Math.min(initialMotionY - lastMotionY, 0) / 2.0f);
		setHeaderScroll(newHeight);
		PullToRefreshHeader layout = currentMode == MODE_PULL_UP_TO_REFRESH ? footerLayout : headerLayout;
		// With headerHeight = 80 in that example, 80 < 100 switches to release; moving back to 80
		// or less switches to pull again.
		if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight))
		{
			state = RELEASE_TO_REFRESH;
			layout.flipToRelease();
		}
		else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newHeight))
		{
			state = PULL_TO_REFRESH;
			layout.flipToPull();
		}
	}
}
