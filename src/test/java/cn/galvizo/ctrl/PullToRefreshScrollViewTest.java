/*
 * Feeds single-pointer touch sequences to PullToRefreshScrollView to check its pull threshold and
 * its refresh lock. A 40-pixel drag is released without refreshing, a 600-pixel drag refreshes
 * once, and the same drag during a refresh is ignored. After onRefreshComplete and the header's
 * return to scroll 0, the same drag refreshes again.
 */
package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScrollViewTest {
	private int refreshes;

	private void touch(View v, int action, float y) {
		// Down time and event time are the same moment; x stays at 50 and only y varies between
		// calls.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 50, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void pullingDownPastTheHeaderAndReleasingRefreshesOnce() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshScrollView view = new PullToRefreshScrollView(activity, null);
		View content = new View(activity);
		// a child added to the wrapper goes into its scroll view
		view.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2000));
		// getRefreshableView's first child must be the content added to the wrapper.
		assertEquals(content, ((ViewGroup) view.getRefreshableView()).getChildAt(0));
		view.setOnRefreshListener(new ActionListener() {
			public void onAction() {
				refreshes++;
			}
		});
		activity.setContentView(view);
		// Fixed 480 by 800 size and layout, so the header and scroll positions exist before the
		// first touch.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);

		// a short pull falls back without refreshing
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 130);
		touch(view, MotionEvent.ACTION_MOVE, 140);
		touch(view, MotionEvent.ACTION_UP, 140);
		assertEquals(0, refreshes);

		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 200);
		touch(view, MotionEvent.ACTION_MOVE, 700);
		touch(view, MotionEvent.ACTION_UP, 700);
		assertEquals(1, refreshes);

		// while refreshing, another pull does nothing
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 200);
		touch(view, MotionEvent.ACTION_MOVE, 700);
		touch(view, MotionEvent.ACTION_UP, 700);
		assertEquals(1, refreshes);

		view.onRefreshComplete();
		// the header slides back over about 190 ms of real time
		for (int i = 0; i < 40 && view.getScrollY() != 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		// Header fully hidden again; a pull started before this would begin from a partly scrolled
		// state.
		assertEquals(0, view.getScrollY());
		touch(view, MotionEvent.ACTION_DOWN, 100);
		touch(view, MotionEvent.ACTION_MOVE, 200);
		touch(view, MotionEvent.ACTION_MOVE, 700);
		touch(view, MotionEvent.ACTION_UP, 700);
		assertEquals(2, refreshes);
	}
}
