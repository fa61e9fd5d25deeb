/*
 * Touch handler for the card's amount field: every touch event, not only the first press, focuses
 * the view and opens the card's keyboard on amountInput with 2 and 20. If a panel exists, the
 * panel is resized. The event is always consumed.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

final class CardAmountTouchListener implements View.OnTouchListener {
	final CBlockCard card;

	CardAmountTouchListener(CBlockCard card) {
		this.card = card;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		paramView.requestFocus();
		this.card.showKeyboard(this.card.amountInput, 2, 20);
		if (this.card.panel != null) {
			Display localDisplay = ((Activity) this.card.getContext())
					.getWindowManager().getDefaultDisplay();
			// For example, a display height of 1280 minus a card height of 800 gives a panel
			// height of 480.
			int i = localDisplay.getHeight() - this.card.getHeight();
			this.card.panel.getLayoutParams().height = i;
			this.card.panel.requestLayout();
		}
		return true;
	}
}
