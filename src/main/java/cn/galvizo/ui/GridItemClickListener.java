/*
 * Click handler that passes the clicked view to the grid's showPopup.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridItemClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridItemClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		grid.showPopup(v);
	}
}
