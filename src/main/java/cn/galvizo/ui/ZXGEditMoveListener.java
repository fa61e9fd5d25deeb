/*
 * Applies a drag from position i to j in the edit list: both endpoint items are flagged changed,
 * the stock moves within AppSettings.stockNameCache and its row map within block.itemData, and the
 * adapter refreshes.
 */
package cn.galvizo.ui;

import java.util.HashMap;

import cn.galvizo.AppSettings;
import cn.galvizo.StockItem;
import cn.galvizo.ctrl.ItemMoveListener;

final class ZXGEditMoveListener implements ItemMoveListener {
	final CBlockZXGEdit block;

	ZXGEditMoveListener(CBlockZXGEdit block1) {
		block = block1;
	}

	public final void onPositionChanged(int i, int j) {
		if (i == j)
			return;
		int k = AppSettings.stockNameCache.size();
		// Out-of-range positions or a missing itemData leave everything unchanged; otherwise
		// block.editing is set, which ZXGEditOkListener checks.
		if (i >= 0 && i < k && j >= 0 && j < k && block.itemData != null
				&& i != j) {
			block.editing = true;
			StockItem stockitem = (StockItem) AppSettings.stockNameCache.get(i);
			if (stockitem != null)
				stockitem.changed = true;
			StockItem stockitem1 = (StockItem) AppSettings.stockNameCache
					.get(j);
			if (stockitem1 != null)
				stockitem1.changed = true;
			StockItem stockitem2 = (StockItem) AppSettings.stockNameCache
					.remove(i);
			AppSettings.stockNameCache.insertElementAt(stockitem2, j);
			HashMap hashmap = (HashMap) block.itemData.remove(i);
			block.itemData.add(j, hashmap);
			block.listAdapter.notifyDataSetChanged();
			// When exactly one of i and j is pending removal, the flag moves to the other; e.g.
			// moving 0 to 2 with {2} pending leaves {0}.
			if (block.pendingRemovals.contains(j)
					&& !block.pendingRemovals.contains(i)) {
				block.pendingRemovals.remove(new Integer(j));
				block.pendingRemovals.add(i);
			} else if (block.pendingRemovals.contains(i)
					&& !block.pendingRemovals.contains(j)) {
				block.pendingRemovals.remove(new Integer(i));
				block.pendingRemovals.add(j);
				return;
			}
		}
	}
}
