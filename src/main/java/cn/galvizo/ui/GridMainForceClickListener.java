package cn.galvizo.ui;

import android.view.View;

/**
 * Switches the grid to the main-force capital list.
 */
final class GridMainForceClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridMainForceClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		// The old state is cleared before configure, so no old sort or rows carry over.
		grid.clearGridState();
		grid.viewMode = 3;
		grid.dataType = 5;
		grid.configure(null, "\u4e3b\u529b\u8d44\u91d1", grid.gridId, grid.subtitle, (short)0, 1);
		// sortOrder is set after configure so configure cannot overwrite it.
		grid.sortOrder = 24;
		grid.setOrientation(1);
		grid.onLoadData();
		grid.showLoading();
		grid.navigator.showView(v);
		grid.loadContent();
	}
}
