/*
 * Deferred call showing memo 209 with empty text on the chart block.
 */
package cn.galvizo.ui;

final class ReloadRunnable2 implements Runnable {
	ReloadRunnable2(CBlockPicHis par0) {
		block = par0;
	}

	@Override
	public final void run() {
		block.showMemo(209, "");
	}

	final CBlockPicHis block;
}
