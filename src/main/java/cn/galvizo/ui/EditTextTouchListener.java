/*
 * Touch handler for one EditText that focuses the touched view and binds the block's keyboard to
 * that field and its position.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class EditTextTouchListener implements View.OnTouchListener {
	final CBlock block;
	private final EditText textField;
	private final int position;
	
	EditTextTouchListener(CBlock block, EditText text, int i) {
		this.block = block;
		textField = text;
		position = i;
	}

			public final boolean onTouch(View view, MotionEvent event) {
				view.requestFocus();
				block.bindKeyboardEdit(textField, position);
				// Returning true consumes the touch, so the EditText's own touch handling does not
				// run; focus is requested here instead.
				return true;
			}
}
