/*
 * Negative-button handler of the sync confirmation dialog. It only dismisses the dialog; the grid
 * and settings stay unchanged.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class GridSyncConfirmNoListener implements DialogInterface.OnClickListener {
	final GridSyncConfirmClickListener parent;
	GridSyncConfirmNoListener(final GridSyncConfirmClickListener parent1) {
		parent = parent1;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
