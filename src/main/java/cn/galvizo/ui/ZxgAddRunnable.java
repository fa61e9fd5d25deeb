/*
 * Runnable that shows the stored text in a dialog from the owner, with the confirm-button label
 * given here.
 */
package cn.galvizo.ui;

final class ZxgAddRunnable implements Runnable {

	private final String text;
	ZxgAddRunnable(CBlockAddZXG appsetting, String s)
	{
		this.owner = appsetting;
		this.text = s;
	}

    public final void run()
    {
        owner.createDialog(text, "\u786E\u5B9A");		// "确定"
    }
    final CBlockAddZXG owner;
}
