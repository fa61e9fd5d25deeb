/*
 * Click handler whose only effect is to clear the pressed state of the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class PressResetListener implements
		android.view.View.OnClickListener {

	final CBlockQuoteL2 quoteL2;

	PressResetListener(CBlockQuoteL2 quotel2) {
		this.quoteL2 = quotel2;
	}

	@Override
	public final void onClick(View view)

	{
		view.setPressed(false);
	}
}
