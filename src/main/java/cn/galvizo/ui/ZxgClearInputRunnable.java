/*
 * Runnable that dismisses the owner's dialog if there is one and empties its input field; each
 * step is skipped when its target is null.
 */
package cn.galvizo.ui;

final class ZxgClearInputRunnable implements Runnable {

	ZxgClearInputRunnable(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	}
	
    public final void run()
    {
		if (owner.dialog != null)
			owner.dialog.dismiss();
		if (owner.inputEdit != null)
			owner.inputEdit.setText("");

    }

    final CBlockAddZXG owner;
	
}
