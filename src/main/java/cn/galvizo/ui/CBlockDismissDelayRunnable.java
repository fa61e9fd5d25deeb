package cn.galvizo.ui;

final class CBlockDismissDelayRunnable implements Runnable {
	final CBlock block;
	CBlockDismissDelayRunnable(CBlock block) {
		this.block = block;
	}

	/**
	 * Ends the wait for a reply: the loading dialog, if still showing, is closed.
	 */
	public final void run() {
		if (block.progressDialog != null && block.progressDialog.isShowing()) {
			block.progressDialog.dismiss();
		}
	}
}
