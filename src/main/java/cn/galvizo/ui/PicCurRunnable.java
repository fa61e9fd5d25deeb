package cn.galvizo.ui;

import cn.galvizo.BlockNavigator;

/**
 * Redraws the current page's title after the chart's reply named the stock.
 */
final class PicCurRunnable implements Runnable {
	final CBlockPicCur pic;

	PicCurRunnable(CBlockPicCur pic) {
		this.pic = pic;
	}

	@Override
	public final void run() {
		if (BlockNavigator.instance != null && BlockNavigator.instance.currentBlock != null) {
			BlockNavigator.instance.currentBlock.onShow();
		}
	}
}
