/*
 * Runnable run after a CBlockImageInfo load: it dismisses the progress dialog and applies the
 * loaded data. On the first run with a nonzero session code, it shows dialog 101 with the last
 * error, the sort order and the tag.
 */
package cn.galvizo.ui;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;

final class BlockImageInfoLoadTask implements Runnable {
	BlockImageInfoLoadTask(CBlockImageInfo info, short sortOrder, String tag) {
		this.info = info;
		this.sortOrder = sortOrder;
		this.tag = tag;
	}

	public final void run() {
		if (this.info.progressDialog != null) {
			this.info.progressDialog.dismiss();
		}

		this.info.onLoadData();
		// isLoading is set before the dialog is shown, so the dialog appears at most once until
		// something clears the flag.
		if (!this.info.isLoading) {
			this.info.isLoading = true;
			if (AppSettings.sessionCode != 0) {
				this.info.showDialog(101, this.info.lastError,this.sortOrder, this.tag);
			} else {
				CBlock current = BlockNavigator.instance.currentBlock;
			}
		}

	}

	final CBlockImageInfo info;
	private final short sortOrder;
	private final String tag;
}
