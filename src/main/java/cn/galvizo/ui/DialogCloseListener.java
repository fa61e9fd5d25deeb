/*
 * Dialog button handler that only dismisses the dialog; unlike DialogDismissListener, it leaves
 * the block's confirming flag untouched.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
	final CBlock block;
	DialogCloseListener(CBlock block) {
		this.block = block;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
