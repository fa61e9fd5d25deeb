/*
 * Handles a click by offering key 0 to CBlock.dispatchZxgEditKey, and opens the watchlist grid
 * only when that call returns false.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockClickListener4 implements View.OnClickListener {
	BlockClickListener4(CBlock block) {
		this.block = block;
	}

	public final void onClick(View view) {
		if (!CBlock.dispatchZxgEditKey(this.block, 0)) {
			CBlock.openWatchlistGrid();
		}

	}

	final CBlock block;
}
