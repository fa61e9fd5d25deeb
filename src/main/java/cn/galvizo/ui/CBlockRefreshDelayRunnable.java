/*
 * A Runnable that calls refresh on the block it was built with.
 */
package cn.galvizo.ui;

final class CBlockRefreshDelayRunnable implements Runnable {
	final CBlock block;
	CBlockRefreshDelayRunnable(CBlock block) {
		this.block = block;
	}

	public final void run() {
		block.refresh();
	}
}
