/*
 * Handles a title button of a CBlockBKUP: the last title opens or closes the menu at the button,
 * and any other title selects its own period.
 */
package cn.galvizo.ui;

import android.view.View;

final class BKUPButtonClickListener implements View.OnClickListener {
	final CBlockBKUP owner;
	private final int index;

	BKUPButtonClickListener(CBlockBKUP owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		if (index == owner.titles.length - 1)
			owner.toggleMenu(v);
		else
			owner.selectPeriod(v, index);
	}
}
