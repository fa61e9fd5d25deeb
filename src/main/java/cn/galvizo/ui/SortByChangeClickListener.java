/*
 * Switches the CBlockGrid to the rise-and-fall ranking, block type 0 with no parent block. It
 * clears old codes and rows, stamps the refresh time, reloads, highlights the tapped tab and
 * records sub index 1.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ClockUtil;

final class SortByChangeClickListener implements View.OnClickListener {
	final CBlockGrid grid;

	SortByChangeClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		CBlockGrid.clearCodeNames(this.grid);
		this.grid.clearGrid();
		this.grid.refreshTime = ClockUtil.now();
		CBlockGrid target = this.grid;
		// previousIndex 0 makes BlockGridAdapter highlight the first row.
		this.grid.previousIndex = 0;
		target.setBlock((CBlock)null, "涨跌排名", (short)0, "", (short)0, 0);
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.subTitleBar.selectItem(view);
		this.grid.updateTitleBar();
		this.grid.selectedSubIndex = 1;
	}
}
