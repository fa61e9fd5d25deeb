/*
 * Positive-button handler: it hides the grid's login panel and sets AppSettings.loginPromptClosed
 * before dismissing the dialog.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppSettings;

/**
 * Confirm action: hides the login strip, then keeps it closed.
 */
final class GridSyncConfirmYesListener implements DialogInterface.OnClickListener {
	final GridSyncConfirmClickListener parent;
	GridSyncConfirmYesListener(final GridSyncConfirmClickListener parent1) {
		parent = parent1;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		parent.grid.hideLoginPanel();
		// The flag is a static AppSettings field, so it stays set after this grid is gone.
		AppSettings.loginPromptClosed = true;
		dialogInterface.dismiss();
	}
}
