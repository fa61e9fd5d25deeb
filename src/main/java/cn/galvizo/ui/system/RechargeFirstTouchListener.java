/*
 * Touch handler for a recharge text field. It focuses the touched view and calls the block's
 * showKeyboard for editText with lengths 2 to 20. When cardFiller exists, it then resizes
 * cardFiller.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class RechargeFirstTouchListener implements View.OnTouchListener
{
	private final EditText editText;
	final CBlockSystemRecharge rechargeBlock;
	private final int minLength;
	private final int maxLength;

	RechargeFirstTouchListener(CBlockSystemRecharge cblocksystemrecharge,EditText edittext)
	{
		rechargeBlock = cblocksystemrecharge;
		editText = edittext;
		// Both limits are fixed and passed to showKeyboard on every touch.
		minLength = 2;
		maxLength = 20;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) 
	{
		view.requestFocus();
		rechargeBlock.showKeyboard(editText, minLength, maxLength);
		
		if (rechargeBlock.cardFiller != null) {
			// A 1280-pixel display and a 900-pixel block give a fillHeight of 380, so the filler
			// becomes 760 pixels tall.
			int fillHeight = ((Activity) rechargeBlock.getContext())
					.getWindowManager().getDefaultDisplay().getHeight()
					- rechargeBlock.getHeight();
			rechargeBlock.cardFiller.getLayoutParams().height = fillHeight * 2;
			// The new height takes effect only after requestLayout.
			rechargeBlock.cardFiller.requestLayout();
		}
		
		// Returning true consumes the touch, so the view's own touch handling does not run.
		return true;
	}
}
