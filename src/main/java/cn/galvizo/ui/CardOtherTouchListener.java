/*
 * Touch handler for the card's other field: every touch event focuses the view and opens the
 * card's keyboard on otherInput with 2 and 20. If a panel exists, the panel is resized. Returning
 * true consumes each event.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

final class CardOtherTouchListener implements View.OnTouchListener {
	final CBlockCard card;
	CardOtherTouchListener(CBlockCard card)
	{
		this.card = card;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		paramView.requestFocus();
		this.card.showKeyboard(this.card.otherInput, 2, 20);
		if (this.card.panel != null)
		{
			Display localDisplay = ((Activity)this.card.getContext()).getWindowManager().getDefaultDisplay();
			// For example, a display of 1280 and a card of 700 give the panel a height of 580.
			int i = localDisplay.getHeight() - this.card.getHeight();
			this.card.panel.getLayoutParams().height = i;
			this.card.panel.requestLayout();
		}
		return true;
	}
}
