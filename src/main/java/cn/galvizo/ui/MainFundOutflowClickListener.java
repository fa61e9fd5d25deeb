/*
 * Shows the main-capital outflow view: tab 1, sub type 3 and sort key 21. The grid keeps its block
 * type and subtitle, is cleared, reloaded and shown loading, and the tapped tab is highlighted.
 */
package cn.galvizo.ui;

import android.view.View;

final class MainFundOutflowClickListener implements View.OnClickListener {
	MainFundOutflowClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		this.grid.clearGrid();
		this.grid.selectedTab = 1;
		CBlockGrid target = this.grid;
		this.grid.subType = 3;
		target.setBlock((CBlock)null, "主力资金", this.grid.blockType, this.grid.subTitle, (short)0, 1);
		// Set after setBlock, so 21 is the sort key the grid keeps.
		this.grid.sortKey = 21;
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.subTitleBar.selectItem(view);
		this.grid.updateTitleBar();
	}

	final CBlockGrid grid;
}
