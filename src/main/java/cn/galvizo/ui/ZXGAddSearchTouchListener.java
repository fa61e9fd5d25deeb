/*
 * Touching the search field binds the block's keyboard to it; returning true consumes the touch,
 * so the field's own touch handling does not run.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ZXGAddSearchTouchListener implements View.OnTouchListener {
	final CBlockZXGAdd block;

	ZXGAddSearchTouchListener(CBlockZXGAdd block) {
		this.block = block;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (block.searchEdit != null) {
			block.bindKeyboard(block.searchEdit);
		}
		return true;
	}
}
