/*
 * Runnable that dismisses the block's dialog if one is set and drops the reference, so a second
 * run does nothing.
 */
package cn.galvizo.ui;

final class DialogDismissRunnable implements Runnable {
	final CBlock block;
	DialogDismissRunnable(CBlock block) {
		this.block = block;
	}

	public final void run() {
		if (block.dialog != null) {
			block.dialog.dismiss();
			block.dialog = null;
		}
	}
}
