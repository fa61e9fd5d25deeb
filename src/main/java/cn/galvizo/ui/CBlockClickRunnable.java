/*
 * Runnable that simulates a click on the block's clickView, and does nothing while clickView is
 * null.
 */
package cn.galvizo.ui;

final class CBlockClickRunnable implements Runnable {
	final CBlock block;
	CBlockClickRunnable(CBlock block) {
		this.block = block;
	}

	public final void run() {
		if (block.clickView != null) {
			block.clickView.performClick();
		}
	}
}
