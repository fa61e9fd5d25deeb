package cn.galvizo.ui;

import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.StockInfo;

/**
 * Header column tap. Grids 11 and 22 sort on the device; others load again from the server.
 */
final class GridSortClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	private final int index;
	GridSortClickListener(final CBlockGrid grid1, final int index1) {
		grid = grid1;
		index = index1;
	}
	@Override
	public final void onClick(View v){
		
		if ((grid.gridId == 11) || (grid.gridId == 22)) {
			// Column 0 is the name column and cannot be sorted here.
			if (index == 0)
				return;
			// A positive sortOrder with no active column is negated once.
			if ((grid.sortOrder > 0) && (grid.activeSortColumn == -1))
				grid.sortOrder = (short) -grid.sortOrder;
			grid.selectColumn(index);
			// activeSortColumn is index-1. Tapping the same column again flips the direction; a
			// new column starts descending.
			if (grid.activeSortColumn == index - 1) {
				if (grid.sortAscending)
					grid.sortAscending = false;
				else
					grid.sortAscending = true;
			} else {
				grid.activeSortColumn = (index - 1);
				grid.sortAscending
						= false;
			}
			if (grid.columnCount == 0)
				grid.columnCount = grid.columnNames.length;
			grid.setRows((StockInfo[])grid.buildColumns(grid.sortAscending, grid.activeSortColumn));
			// getRightHeader is used before the tableView null check below.
			LinearLayout right_header_linear = (LinearLayout)grid.tableView.getRightHeader().getChildAt(0);
			right_header_linear.removeAllViews();// 移除旧的右侧表头视图
			// 1444 marks the name-column sort set in GridFilterClickListener.
			if(grid.activeSortColumn != 1444 && grid.tableView != null){
				grid.tableView.setLeftHeader(grid.subtitle,grid.headerLabels[0]);
			}
			grid.refreshColumns();

			if(grid.detailPanel != null)
			grid.detailPanel.refresh();
			
		}
		else {
			grid.selectColumn(index);
			grid.showLoading();
		}

	}
}
