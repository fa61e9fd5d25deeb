/*
 * Deferred single-tap action posted by GoodsGestureListener: unless suppressTap was set while it
 * waited, it sends a center-key press to the navigator's current block.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;

import cn.galvizo.BlockNavigator;

final class DelayedTapRunnable implements Runnable {
	final GoodsGestureListener gesture;
	DelayedTapRunnable(final GoodsGestureListener gesture1) {
		gesture = gesture1;
	}
	@Override
	public final void run() {
		// The flag is cleared here, so one suppression cancels only one pending tap.
		if(gesture.suppressTap) {
			gesture.suppressTap = false;
			return;
		}
		if(BlockNavigator.instance.currentBlock != null) {
			BlockNavigator.instance.currentBlock.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		}
	}
}
