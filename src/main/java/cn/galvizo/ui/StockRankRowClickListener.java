/*
 * Click handler for a whole ranking row, including its name and code: it opens the item at the
 * stored position through the adapter's CBlockGridBK.
 */
package cn.galvizo.ui;

import android.view.View;

final class StockRankRowClickListener implements View.OnClickListener {
	StockRankRowClickListener(StockRankListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		this.adapter.blockGrid.openItem(this.position);
	}

	final StockRankListAdapter adapter;
	private final int position;
}
