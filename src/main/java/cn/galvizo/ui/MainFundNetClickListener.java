/*
 * Shows the main-capital net view: tab 2, sub type 4 and sort key 22. The grid keeps its block
 * type and subtitle, is cleared, reloaded and shown loading, and the tapped tab is highlighted.
 */
package cn.galvizo.ui;

import android.view.View;

final class MainFundNetClickListener implements View.OnClickListener {
	MainFundNetClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		this.grid.clearGrid();
		this.grid.selectedTab = 2;
		CBlockGrid target = this.grid;
		this.grid.subType = 4;
		target.setBlock((CBlock)null, "主力资金", this.grid.blockType, this.grid.subTitle, (short)0, 1);
		// Set after setBlock, so 22 is the sort key the grid keeps.
		this.grid.sortKey = 22;
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.subTitleBar.selectItem(view);
		this.grid.updateTitleBar();
	}

	final CBlockGrid grid;
}
