/*
 * Runnable that clears lastInput, reloads the owner's parent block when it is a CBlockGrid with
 * blockType 12, and then shows a message chosen by operation.
 */
package cn.galvizo.ui;

final class ZxgSuccessRunnable implements Runnable {

	ZxgSuccessRunnable(CBlockAddZXG appsetting)
	{
		this.owner = appsetting;
	} 
	
	public final void run() {	
		CBlockAddZXG.lastInput = "";
		// operation 1, 2 and 0 each pick a label; any other value gives an empty message.
		String s = owner.operation == 1 ? "\u81ea\u9009\u6DFB\u52A0\u6210\u529F" // "自选添加成功"
				: owner.operation == 2 ? "\u81ea\u9009\u5220\u9664\u6210\u529F" // "自选删除成功"
						: owner.operation == 0 ? "\u81ea\u9009\u66F4\u65B0\u6210\u529F" // "自选更新成功"
								: "";
		if ((owner.parentBlock instanceof CBlockGrid)
				&& ((CBlockGrid) owner.parentBlock).blockType == 12) {
			// onDataChanged runs before onLoadData.
			owner.parentBlock.onDataChanged();
			owner.parentBlock.onLoadData();
		}
		owner.createDialog(s, "\u786E\u5B9A"); // "确定"
	}

	final CBlockAddZXG owner;
}
