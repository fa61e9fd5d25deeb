/*
 * Click on the grid's first header column. Types 11 and 22 sort locally by position 1444. Types 12
 * and 13 ignore the click. Every other type selects column 0 and reloads.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.StockInfo;

final class GridFilterClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridFilterClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		if((grid.blockType != 11) && (grid.blockType != 22)) {
			if((grid.blockType != 13) && (grid.blockType != 12)) {
				grid.selectSortColumn(0);
				grid.showLoading();
			}
		} else {
			grid.selectSortColumn(0);
			// The first click sets position 1444 with sortReverse false, and each later click
			// flips the direction.
			if(grid.sortPosition == 1444) {
				if(grid.sortReverse) {
					grid.sortReverse = false;
				} else {
					grid.sortReverse = true;
				}
			} else {
				grid.sortPosition = 1444;
				grid.sortReverse = false;
			}
			// A columnCount of 0 is filled from columnTitles before the rows are sorted and
			// refilled.
			if(grid.columnCount == 0) {
				grid.columnCount = grid.columnTitles.length;
			}
			grid.fillRows((StockInfo[])grid.sortStocks(grid.sortReverse, grid.sortPosition));
			grid.resetHeader();
		}
	}
}
