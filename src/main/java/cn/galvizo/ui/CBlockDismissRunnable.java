/*
 * Runnable that restores the title bar state when the block has a title bar, then dismisses the
 * block's dialog and clears the reference.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.CTitleBar;

final class CBlockDismissRunnable implements Runnable {
	final CBlock block;
	CBlockDismissRunnable(CBlock block) {
		this.block = block;
	}

	public final void run() {
		if (block.titleBar != null) {
			CTitleBar ctitlebar = block.titleBar;
			CTitleBar.restoreState();
		}
		if (block.dialog != null) {
			// Nulling the field after dismissing makes a later run skip the dialog instead of
			// dismissing it again.
			block.dialog.dismiss();
			block.dialog = null;
		}
	}
}
