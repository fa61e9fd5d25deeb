package cn.galvizo.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Chart gestures: a long press selects the item under the finger (dragging then moves the
 * selection), and a single tap goes to the chart's tap handling.
 */
final class PicGestureListener extends GestureDetector.SimpleOnGestureListener {
	PicGestureListener(CBlockPic par0) {
		pic = par0;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		pic.onTouchPoint2(event.getX(), event.getY());
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return pic.onTapAt(event.getX(), event.getY());
	}

	final CBlockPic pic;
}
