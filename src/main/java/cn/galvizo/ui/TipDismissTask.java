/*
 * Closes the tip's dialog and, while CBlockTip.tipState[0] is below CBlockTip.tipFlags[0], counts
 * one more retry; with a nonzero AppSettings.sessionCode it also reopens the dialog with code 101.
 */
package cn.galvizo.ui;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;

final class TipDismissTask implements Runnable {
	final CBlockTip tip;
	private final short code;
	private final String message;

	TipDismissTask(CBlockTip tip, short code, String message) {
		this.tip = tip;
		this.code = code;
		this.message = message;
	}

	public final void run() {
		if (tip.dialog != null)
			tip.dialog.dismiss();
		if (AppSettings.sessionCode != 0) {
			if (CBlockTip.tipState[0] < CBlockTip.tipFlags[0]) {
				CBlockTip.tipState[0]++;
				CBlockTip tip = this.tip;
				CBlock parentBlock = tip.parentBlock;
				// Reuses the tip's lastError with this task's code and message, so each retry
				// shows the same content.
				tip.showDialog(101, tip.lastError, code, message);
			}
			return;
		}
		if (CBlockTip.tipState[0] < CBlockTip.tipFlags[0]) {
			CBlockTip.tipState[0]++;
			CBlock currentBlock = BlockNavigator.instance.currentBlock;
			return;
		}
	}
}
