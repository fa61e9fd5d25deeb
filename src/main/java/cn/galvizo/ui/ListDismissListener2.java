/*
 * Dialog button handler that simply dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ListDismissListener2 implements DialogInterface.OnClickListener {

	final CBlockList list;
	
	ListDismissListener2(CBlockList list) {
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
