/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ZXGAddDialogListener implements DialogInterface.OnClickListener {
	final CBlockZXGAdd block;

	ZXGAddDialogListener(CBlockZXGAdd block) {
		this.block = block;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
