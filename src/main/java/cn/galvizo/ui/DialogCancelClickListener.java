/*
 * Negative button for the call dialog. It only cancels the dialog and places no call.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener{
	final OrderItemClickListener owner;

	DialogCancelClickListener(OrderItemClickListener owner){
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.cancel();
	}
}
