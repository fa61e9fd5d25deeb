/*
 * Row-selection handler. It records the row as chosenIndex, raised to 0 if negative, and opens the
 * detail set for the captured stocks: the BK set for types 14, 15, 16 and 18, the goods set
 * otherwise. It then clears indicators when the row is in range.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockNavigator;
import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.RowSelectListener;

final class GridPageSelectListener implements RowSelectListener {
	final CBlockGrid grid;
	private final StockInfo[] columns;
	GridPageSelectListener(final CBlockGrid grid1, final StockInfo[] columns1) {
		grid = grid1;
		columns = columns1;
	}
	
	@Override
	public final void onRowSelected(int row) {
		StockInfo[] data = columns;
		grid.chosenIndex = row;
		grid.chosenIndex = row;
		if(grid.chosenIndex < 0)
			grid.chosenIndex = 0;
		if(grid.blockType == 18 || grid.blockType == 14  || grid.blockType == 16 || grid.blockType == 15)	{
			grid.openBKSets(data, row, "\u8fd4\u56de");
		}else{
			grid.openGoodSets(data, row, "\u8fd4\u56de");
		}			
		// Highlight and loading are cleared only for an index below data.length. For example, row
		// 5 with 3 stocks leaves them as they are.
		if(grid.chosenIndex < data.length)	{
			if(grid.tableAdapter != null)
				grid.tableAdapter.resetHighlight();
			
			grid.dismissLoading();
			// The menu block's loading is dismissed only when both the navigator and its menuBlock
			// exist.
			if(BlockNavigator.instance != null) {
				if(BlockNavigator.instance.menuBlock != null)
					BlockNavigator.instance.menuBlock.dismissLoading();
			}
		}
	}
}
