/*
 * Deferred call that shows the memo for the stored code, with empty text, on the chart block.
 */
package cn.galvizo.ui;

final class ReloadCodeRunnable implements Runnable {
	ReloadCodeRunnable(CBlockPicHis par0, int par1) {
		block = par0;
		code = par1;
	}

	@Override
	public final void run() {
		block.showMemo(code, "");
	}

	final CBlockPicHis block;
	private final int code;
}
