/*
 * Drag-reorder handler that moves a watchlist entry from one index to another in both zxgGoods and
 * dataList, keeping the two lists parallel, then refreshes the adapter and marks the block dirty.
 */
package cn.galvizo.ui;

import java.util.HashMap;

import cn.galvizo.StockItem;
import cn.galvizo.ctrl.ItemMoveListener;

final class ZxgSwapListener implements ItemMoveListener {
	final CBlockAddZXG zxgBlock;
	ZxgSwapListener(CBlockAddZXG zxgBlock) {
		this.zxgBlock = zxgBlock;
	}

	@Override
	public void onPositionChanged(int i, int j) {
		int k = zxgBlock.zxgGoods.size();
		// Both indices are checked against the size of zxgGoods only, so dataList must have the
		// same length.
		if (i < 0 || i >= k)
			return;
		if (j < 0 || j >= k)
			return;
		if (zxgBlock.dataList == null)
			return;
		if (i == j)
			return;
		// Removing and then inserting shifts the entries in between; for example, [A,B,C] with i=0
		// and j=2 becomes [B,C,A].
		StockItem item = (StockItem) zxgBlock.zxgGoods.remove(i);
		zxgBlock.zxgGoods.insertElementAt(item, j);
		HashMap hashmap = (HashMap) zxgBlock.dataList.remove(i);
		zxgBlock.dataList.add(j, hashmap);
		zxgBlock.adapter.notifyDataSetChanged();
		zxgBlock.isDirty = true;
	}
}
