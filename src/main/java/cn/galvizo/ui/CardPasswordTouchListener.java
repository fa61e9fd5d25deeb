/*
 * Touch handler for the password field: every touch event focuses the view and opens the card's
 * keyboard on passwordInput with 1 and 12. If a panel exists, the panel is resized. Returning true
 * consumes each event.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

final class CardPasswordTouchListener implements View.OnTouchListener {
	final CBlockCard card;

	CardPasswordTouchListener(CBlockCard card) {
		this.card = card;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		paramView.requestFocus();
		this.card.showKeyboard(this.card.passwordInput, 1, 12);
		if (this.card.panel != null) {
			Display localDisplay = ((Activity) this.card.getContext())
					.getWindowManager().getDefaultDisplay();
			// For example, a display height of 1280 minus a card height of 1000 leaves 280 for the
			// panel.
			int i = localDisplay.getHeight() - this.card.getHeight();
			this.card.panel.getLayoutParams().height = i;
			this.card.panel.requestLayout();
		}
		return true;
	}
}
