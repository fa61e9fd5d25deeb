/*
 * Toggles a tapped search result in the favorites: operateStock gets 2 when the stock is already a
 * favorite and 1 otherwise.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;

final class ZXGAddItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockZXGAdd block;

	ZXGAddItemClickListener(CBlockZXGAdd block) {
		this.block = block;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		if (block.items != null) {
			// The row position indexes block.items directly, so the list rows must follow
			// block.items order.
			StockItem stockitem = (StockItem) block.items.get(i);
			StockInfo stockinfo = new StockInfo(stockitem.id,
					stockitem.name);
			if (stockinfo.isFavorite())
				block.operateStock(stockitem, (short) 2);
			else
				block.operateStock(stockitem, (short) 1);
		}
	}
}
