/*
 * Runs after a title block load: it cancels any progress dialog and reloads the data. The first
 * time the block is not yet marked loaded, it marks it loaded. In that same case, when
 * AppSettings.sessionCode is non-zero, it shows dialog 101 with the last error, the stored mode
 * and the text.
 */
package cn.galvizo.ui;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;

final class TitleLoadRunnable implements Runnable {

	private final String text;

	final CBlockInfoTitle block;

	private final short mode;

	TitleLoadRunnable(CBlockInfoTitle block, short mode,
			final String text)
	{
		this.block = block;
		this.mode = mode;
		this.text = text;
	}

	@Override
	public final void run()
	{
		if (block.progressDialog != null)
			block.progressDialog.cancel();
		block.onLoadData();
		if (!block.isLoaded) {
			block.isLoaded = true;
			if (AppSettings.sessionCode != 0)
				block.showDialog(101, block.lastError, mode,
						text);
			else {
				CBlock current = BlockNavigator.instance.currentBlock;
			}
		}
	}
}
