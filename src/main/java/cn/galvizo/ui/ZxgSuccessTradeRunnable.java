/*
 * Runnable that clears lastInput, reloads the navigator's current block when it is a CBlockGrid
 * with blockType 12, and shows a message chosen by operation.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockNavigator;

final class ZxgSuccessTradeRunnable implements Runnable {

	ZxgSuccessTradeRunnable(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	} 
	public final void run() {
		CBlockAddZXG.lastInput = "";
		// operation 1, 2 and 0 each pick a label; any other value yields an empty message.
		String s = owner.operation == 1 ? "\u81ea\u9009\u6DFB\u52A0\u6210\u529F" // "自选添加成功"
				: owner.operation == 2 ? "\u81ea\u9009\u5220\u9664\u6210\u529F" // "自选删除成功"
						: owner.operation == 0 ? "\u81ea\u9009\u66F4\u65B0\u6210\u529F" // "自选更新成功"
								: "";
		// Unlike ZxgSuccessRunnable, this checks BlockNavigator.instance.currentBlock instead of
		// owner.parentBlock; the navigator instance must exist when this runs.
		if ((BlockNavigator.instance.currentBlock instanceof CBlockGrid)
				&& ((CBlockGrid) BlockNavigator.instance.currentBlock).blockType == 12) {
			BlockNavigator.instance.currentBlock.onDataChanged();
			BlockNavigator.instance.currentBlock.onLoadData();
		}
		owner.createDialog(s, "\u786E\u5B9A"); // "确定"
	}

	final CBlockAddZXG owner;
}
