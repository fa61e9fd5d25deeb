package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockInfo;

/**
 * Name-column tap. Grids 11 and 22 sort on the device by the 1444 marker; 12 and 13 ignore the
 * tap.
 */
final class GridFilterClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridFilterClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		if((grid.gridId != 11) && (grid.gridId != 22)) {
			if((grid.gridId != 13) && (grid.gridId != 12)) {
				grid.selectColumn(0);
				grid.showLoading();
			}
		} else {
			grid.selectColumn(0);
			// Tapping again flips direction; the first tap starts descending.
			if(grid.activeSortColumn == 1444) {
				if(grid.sortAscending) {
					grid.sortAscending = false;
				} else {
					grid.sortAscending = true;
				}
			} else {
				grid.activeSortColumn = 1444;
				grid.sortAscending = false;
			}
			// columnCount falls back to the header count when it is 0.
			if(grid.columnCount == 0) {
				grid.columnCount = grid.columnNames.length;
			}
			grid.setRows((StockInfo[])grid.buildColumns(grid.sortAscending, grid.activeSortColumn));
			grid.rebuildTable();
		}
	}
}
