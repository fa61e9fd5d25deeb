/*
 * Dialog button that acts as if the owner's manage button was tapped. It does nothing when that
 * button is absent.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class OrderDefaultClickListener implements DialogInterface.OnClickListener{
	final CBlockTelOrder owner;

	OrderDefaultClickListener(CBlockTelOrder owner){
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		if (this.owner.manageButton != null)
			this.owner.manageButton.performClick();
	}
}
