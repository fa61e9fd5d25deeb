/*
 * Turns touch gestures on a goods block into key presses: flings become DPAD key events sent to
 * the block, and a single tap is deferred through DelayedTapRunnable so that setting suppressTap
 * cancels it. The remaining callbacks only return a fixed value or do nothing.
 */
package cn.galvizo.ui;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.galvizo.BlockNavigator;

class GoodsGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CBlockGoods goods;
	/**
	 * Set this before the posted DelayedTapRunnable runs to cancel that pending tap; the runnable
	 * clears it again.
	 */
	protected volatile boolean suppressTap = false;
	GoodsGestureListener(final CBlockGoods goods1) {
		goods = goods1;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
		if(BlockNavigator.instance != null) {
			CBlock currentBlock = BlockNavigator.instance.currentBlock;
		}
		// A leftward fling over 120 px with horizontal speed over 80 sends DPAD_CENTER, e.g. x 300
		// to 150 gives 150 > 120. A matching rightward fling returns false at once and skips the
		// vertical check.
		if(event.getX() - event2.getX() > 120 && Math.abs(velocityX) > 80) {
			goods.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		} else if(event2.getX() - event.getX() > 120 && Math.abs(velocityX) > 80) {
			return false;
		}
		boolean by;
		// The vertical check runs even after a leftward fling: up over 60 px at speed over 40
		// sends DPAD_UP and returns false, down sends DPAD_DOWN and returns true, and no vertical
		// fling returns true.
		if(event.getY() - event2.getY() > 60 && Math.abs(velocityY) > 40) {
			by = false;
			goods.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		} else if(event2.getY() - event.getY() > 60 && Math.abs(velocityY) > 40) {
			by = true;
			goods.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		} else {
			by = true;
		}
		return by;
	}
	
	@Override
	public void onLongPress(MotionEvent event) {
	}
	
	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event2,
			float velocityX, float velocityY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent event) {
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// 延迟处理单击，期间若 suppressTap 被置位则忽略本次单击
		if(goods.frame != null) {
			// The tap runs 500 ms later on the frame view's message queue; with no frame the tap
			// is dropped.
			goods.frame.postDelayed(new DelayedTapRunnable(this), 500);
				
		}
		return false;
	}
}
