/*
 * Dialog button handler that dismisses the dialog, clears the owner's confirming flag, optionally
 * navigates back and refreshes, and then runs any pending task.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockNavigator;

final class ZxgConfirmDialogListener implements DialogInterface.OnClickListener {
	ZxgConfirmDialogListener(CBlockAddZXG appsetting, boolean refresh)
	{
		this.owner = appsetting;
		this.refreshAfter = refresh;
	}

	public void onClick(DialogInterface dialog, int i) {
		if (dialog != null) {
			dialog.dismiss();
			owner.confirming = false;
		}
		if(refreshAfter)
			BlockNavigator.instance.backAndRefresh();		
		if(owner.pendingTask != null)
			owner.handler.post(owner.pendingTask);
		owner.pendingTask = null;
	}
	
	private final boolean refreshAfter;
	private final CBlockAddZXG owner;
}
