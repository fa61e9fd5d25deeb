/*
 * Hides the block's keyboard on any touch and returns false, so the touched view still handles the
 * event.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ZXGAddTouchListener implements View.OnTouchListener {
	final CBlockZXGAdd block;

	ZXGAddTouchListener(CBlockZXGAdd block) {
		this.block = block;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		block.removeKeyboard();
		return false;
	}
}
