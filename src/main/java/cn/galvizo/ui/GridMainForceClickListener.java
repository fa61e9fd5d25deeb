/*
 * Switches the grid to a fixed view: it clears it, sets selectedTab 3 and subType 5, resets the
 * block with sortKey 24, then loads data, shows loading and marks the clicked item in the
 * sub-title bar.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridMainForceClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridMainForceClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		grid.clearGrid();
		grid.selectedTab = 3;
		grid.subType = 5;
		grid.setBlock(null, "\u4e3b\u529b\u8d44\u91d1", grid.blockType, grid.subTitle, (short)0, 1);
		// sortKey is set after setBlock so setBlock cannot overwrite it.
		grid.sortKey = 24;
		grid.setOrientation(1);
		grid.onLoadData();
		grid.showLoading();
		grid.subTitleBar.selectItem(v);
		grid.updateTitleBar();
	}
}
