package cn.galvizo.ui;

/**
 * Posted with a message text. It closes the progress dialog and shows the message in a dialog with
 * one confirm button.
 */
final class OrderMessageRunnable implements Runnable{
	final CBlockTelOrder owner;
	private final String message;

	OrderMessageRunnable(CBlockTelOrder owner,
			String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		if (this.owner.progressDialog != null)
			this.owner.progressDialog.dismiss();
		this.owner.createDialog("", this.message, "确定");
	}
}
