/*
 * Click handler whose only action is the grid's openZXGEdit.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridPrimaryClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridPrimaryClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		grid.openZXGEdit();
	}
}
