/*
 * When a dialog is cancelled, closes both that dialog and the block's pending dialog, skipping
 * whichever one is null.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
	final CBlock block;

	CancelDismissListener(CBlock block) {
		this.block = block;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (block.pendingDialog != null) {
			block.pendingDialog.dismiss();
		}
	}
}
