/*
 * Touch handler for the card-number field: every touch event focuses the view and opens the card's
 * keyboard on numberInput with 1 and 12. If a panel exists, the panel is resized. Returning true
 * consumes each event.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

final class CardNumberTouchListener implements View.OnTouchListener {
	final CBlockCard card;

	CardNumberTouchListener(CBlockCard card) {
		this.card = card;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		paramView.requestFocus();
		this.card.showKeyboard(this.card.numberInput, 1, 12);
		if (this.card.panel != null) {
			Display localDisplay = ((Activity) this.card.getContext())
					.getWindowManager().getDefaultDisplay();
			// The panel takes the display height minus the card's height; for example, 1280 - 900
			// gives 380.
			int i = localDisplay.getHeight() - this.card.getHeight();
			this.card.panel.getLayoutParams().height = i;
			this.card.panel.requestLayout();
		}
		return true;
	}
}
