/*
 * Switches the grid to block type 11 with an empty subtitle. It clears code names and rows, stamps
 * refreshTime, resets previousIndex, then loads data, marks the clicked sub-title item and updates
 * the title bar.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ClockUtil;

final class GridMarketAnalysisClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridMarketAnalysisClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		CBlockGrid.clearCodeNames(grid);
		// refreshTime is stamped before clearGrid and setBlock run.
		grid.refreshTime = ClockUtil.now();
		grid.clearGrid();
		grid.previousIndex = 0;
		grid.setBlock(null, "\u5927\u76d8\u5206\u6790", (short)11, "", (short)0, 0);
		grid.setOrientation(1);
		grid.onLoadData();
		grid.showLoading();
		grid.subTitleBar.selectItem(v);
		grid.updateTitleBar();
		// selectedSubIndex is reset only after the load starts.
		grid.selectedSubIndex = 0;
	}
}
