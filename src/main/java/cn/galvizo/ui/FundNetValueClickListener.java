/*
 * Switches the CBlockGrid to the fund net value list, block type 17 under the same parent block,
 * after clearing old codes and rows. It then shows loading, highlights the tapped tab and records
 * sub index 3.
 */
package cn.galvizo.ui;

import android.view.View;

final class FundNetValueClickListener implements View.OnClickListener {
	FundNetValueClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		CBlockGrid.clearCodeNames(this.grid);
		this.grid.clearGrid();
		CBlockGrid target = this.grid;
		target.setBlock(this.grid.parentBlock, "基金净值", (short)17, "", (short)0, 0);
		// Assigned after setBlock, so this is the sort key the grid holds afterwards.
		this.grid.sortKey = 42;
		target.setOrientation(1);
		target.showLoading();
		this.grid.subTitleBar.selectItem(view);
		this.grid.updateTitleBar();
		this.grid.selectedSubIndex = 3;
	}

	final CBlockGrid grid;
}
