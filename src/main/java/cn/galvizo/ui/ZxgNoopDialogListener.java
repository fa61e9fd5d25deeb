/*
 * Dialog button handler with an empty onClick, for buttons whose click needs no action of its own.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class ZxgNoopDialogListener implements DialogInterface.OnClickListener {

	ZxgNoopDialogListener(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
    final CBlockAddZXG owner;
}
