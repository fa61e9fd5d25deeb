/*
 * Toggles a stock's favorite state from a ZxgListAdapter row. When runIfReady returns true, it has
 * taken a runnable that replays this click on the row layout, and nothing else happens now. When
 * it returns false, operateStock gets 2 for a favorite stock and 1 otherwise.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;

final class ToggleClickListener implements View.OnClickListener {
	final ZxgListAdapter panel;
	private final StockItem source;
	private final LinearLayout layout;

	ToggleClickListener(ZxgListAdapter panel, StockItem source,
			LinearLayout layout) {
		this.panel = panel;
		this.source = source;
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if (!panel.owner.runIfReady(new PerformClickRunnable(this, layout))) {
			StockInfo stock = new StockInfo(source.id, source.name);
			if (stock.isFavorite()) {
				panel.owner.operateStock(source, (short) 2);
			} else {
				panel.owner.operateStock(source, (short) 1);
			}
		}
	}
}
