/*
 * Forwards a tap on a sub title item to the owner's subTitleBar, which selects that view.
 */
package cn.galvizo.ui;

import android.view.View;

final class OrderClickListener implements View.OnClickListener{
	final CBlockTelOrder owner;

	OrderClickListener(CBlockTelOrder owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.subTitleBar.selectItem(view);
	}
}
