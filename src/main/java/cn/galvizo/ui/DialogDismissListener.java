/*
 * Dialog button handler that dismisses the dialog and clears the block's confirming flag; it does
 * neither when the dialog interface is null.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final CBlock block;
	DialogDismissListener(CBlock block) {
		this.block = block;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		if (dialogInterface != null) {
			dialogInterface.dismiss();
			block.confirming = false;
		}
	}
}
