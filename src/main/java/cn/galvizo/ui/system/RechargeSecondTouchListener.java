/*
 * Touch handler for a second recharge field. It focuses the touched view and calls the block's
 * showKeyboard for editText with lengths 1 to 12. When cardFiller exists, it then resizes
 * cardFiller.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class RechargeSecondTouchListener implements View.OnTouchListener 
{
	private final EditText editText;
	final CBlockSystemRecharge rechargeBlock;
	private final int maxLength;
	
	RechargeSecondTouchListener(CBlockSystemRecharge cblocksystemrecharge,
			EditText edittext) {
		rechargeBlock = cblocksystemrecharge;
		editText = edittext;
		maxLength = 12;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		view.requestFocus();
		rechargeBlock.showKeyboard(editText, 1, maxLength);
		if (rechargeBlock.cardFiller != null) {
			// With a 1920-pixel display and a 1500-pixel block, fillHeight is 420 and the filler
			// is set to 840.
			int fillHeight = ((Activity) rechargeBlock.getContext())
					.getWindowManager().getDefaultDisplay().getHeight()
					- rechargeBlock.getHeight();
			rechargeBlock.cardFiller.getLayoutParams().height = fillHeight * 2;
			rechargeBlock.cardFiller.requestLayout();
		}
		// Returning true consumes the touch, so the view's own touch handling does not run.
		return true;
	}
}
