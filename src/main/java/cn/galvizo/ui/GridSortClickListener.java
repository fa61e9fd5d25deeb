/*
 * Header click for one sort column. Types 11 and 22 sort the stocks locally, flip the direction
 * when the same column is clicked again, and rebuild the right header. Every other type selects
 * the column and calls showLoading.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.StockInfo;

final class GridSortClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	private final int index;
	GridSortClickListener(final CBlockGrid grid1, final int index1) {
		grid = grid1;
		index = index1;
	}
	@Override
	public final void onClick(View v){
		
		if ((grid.blockType == 11) || (grid.blockType == 22)) {
			// For these types index 0 does nothing.
			if (index == 0)
				return;
			// A positive sortKey with no active column is negated once.
			if ((grid.sortKey > 0) && (grid.sortPosition == -1))
				grid.sortKey = (short) -grid.sortKey;
			grid.selectSortColumn(index);
			// sortPosition is index minus 1. For example, clicking index 3 sets position 2
			// ascending, and a second click sets sortReverse to true.
			if (grid.sortPosition == index - 1) {
				if (grid.sortReverse)
					grid.sortReverse = false;
				else
					grid.sortReverse = true;
			} else {
				grid.sortPosition = (index - 1);
				grid.sortReverse
						= false;
			}
			if (grid.columnCount == 0)
				grid.columnCount = grid.columnTitles.length;
			grid.fillRows((StockInfo[])grid.sortStocks(grid.sortReverse, grid.sortPosition));
			// The first child of the right header is emptied, then refreshHeader runs.
			LinearLayout right_header_linear = (LinearLayout)grid.tableView.getRightHeader().getChildAt(0);
			right_header_linear.removeAllViews();// 移除旧的右侧表头视图
			// The left header is set only when sorting is not on position 1444.
			if(grid.sortPosition != 1444 && grid.tableView != null){
				grid.tableView.setLeftHeader(grid.subTitle,grid.columnTitles[0]);
			}
			grid.refreshHeader();

			if(grid.tableAdapter != null)
			grid.tableAdapter.notifyAllChanged();
			
		}
		else {
			grid.selectSortColumn(index);
			grid.showLoading();
		}

	}
}
