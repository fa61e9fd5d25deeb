/*
 * Click handler that queues a back-and-refresh as the owner's pendingTask and then submits; if
 * submitNow returns false, it navigates back at once.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class ZxgAddClickListener implements View.OnClickListener {

	ZxgAddClickListener(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}

	public final void onClick(View view) {
		// Set before submitNow so the task is already in place for ZxgConfirmDialogListener or
		// ZxgDismissListener, which post it.
		owner.pendingTask = new ZxgAddRunnable2(this);
		if (!owner.submitNow())
			BlockNavigator.instance.backAndRefresh();
	}
	
	final CBlockAddZXG owner;
}
