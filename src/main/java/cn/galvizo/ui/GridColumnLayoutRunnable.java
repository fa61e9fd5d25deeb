/*
 * Loads a grid block's prepared data into its TableView: the adapter, right-column width, sort
 * index, row height and rows. It then sets up the footer "more" view according to blockType and
 * stops the refresh. Nothing happens while tableAdapter is null. The footer listeners it creates
 * reach the grid through this runnable.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.ctrl.TableView;

import com.tencent.emoney.R;

final class GridColumnLayoutRunnable implements Runnable {
	final CBlockGrid grid;
	private final int rangeStart;
	private final int rangeEnd;
	private final int divisor;
	GridColumnLayoutRunnable(final CBlockGrid grid1, final int rangeStart1, final int rangeEnd1, final int divisor1) {
		grid = grid1;
		rangeStart = rangeStart1;
		rangeEnd = rangeEnd1;
		divisor = divisor1;
	}
	@Override
	public final void run() {
		if (grid.tableAdapter != null) {
			grid.tableView.enableMoreLoad();
			grid.tableView.setTableData(grid.tableAdapter);
			TableView tableView = grid.tableView;
			// Worked example: start 720, end 240, three columnKeys and divisor 2 give 3 * 480 / 2
			// = 720.
			int rightWidth = rangeStart - rangeEnd;
			// Without columnKeys one column is assumed. The multiply runs before the divide, so
			// int truncation happens once.
			tableView.setRightWidth((grid.columnKeys == null ? 1
					: grid.columnKeys.length)
					* rightWidth / divisor);
			grid.tableView.setSortIndex(grid.columnCount);
			grid.tableView.setRowHeight(grid.getResources().getDimensionPixelSize(R.dimen.listrow_height));
			grid.tableView.setData(grid.rowList);
			// Type 12 shows the footer with its own text and no arrow and opens the add page on
			// click. Types 13, 11, 22 and 19 hide it. Every other type shows it with a down arrow
			// and loads the next page on click.
			if (grid.blockType == 12) {
				grid.tableView.setMoreVisibility(View.VISIBLE);
				grid.tableView
						.setMoreClickListener(new GridRowDetailClickListener(
								this));
				TextView t = grid.tableView.getMoreView();
				if (t != null) {
					t.setCompoundDrawables(null, null, null, null);// 去除箭头
					t.setText("\u6dfb\u52a0\u81ea\u9009\u80a1");
				}
			} else if (grid.blockType == 13 || grid.blockType == 11
					|| grid.blockType == 22
					|| grid.blockType == 19) {
				grid.tableView.setMoreVisibility(View.GONE);
			} else {
				grid.tableView.setMoreVisibility(View.VISIBLE);
				grid.tableView
						.setMoreClickListener(new GridReloadClickListener(this));
				TextView moreview = grid.tableView.getMoreView();
				if (moreview != null) {
					moreview.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down, 0);
					moreview.setText(R.string.txt_list_bottom);
				}
			}
			
			// Refresh is stopped only after the rows and footer are in place.
			if (grid.tableView != null) {
				grid.tableView.stopRefresh();
			}
		}
	}
}
