/*
 * Dialog button handler that simply dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class BlockDismissListener2 implements DialogInterface.OnClickListener {

	final CBlock block;
	
	BlockDismissListener2(CBlock block) {
		this.block = block;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
