/*
 * Shows the main-capital inflow view: tab 0, sub type 2 and sort key 20. The grid keeps its block
 * type and subtitle, is cleared, reloaded and shown loading, and the tapped tab is highlighted.
 */
package cn.galvizo.ui;

import android.view.View;

final class MainFundInflowClickListener implements View.OnClickListener {
	MainFundInflowClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		this.grid.clearGrid();
		this.grid.selectedTab = 0;
		CBlockGrid target = this.grid;
		this.grid.subType = 2;
		target.setBlock((CBlock)null, "主力资金", this.grid.blockType, this.grid.subTitle, (short)0, 1);
		// Set after setBlock, so 20 is the sort key the grid keeps.
		this.grid.sortKey = 20;
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.subTitleBar.selectItem(view);
		this.grid.updateTitleBar();
	}

	final CBlockGrid grid;
}
