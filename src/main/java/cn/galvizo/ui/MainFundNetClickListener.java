package cn.galvizo.ui;

import android.view.View;

/**
 * Main-fund net tab: marketMode 2, tabCode 4, viewMode 22.
 */
final class MainFundNetClickListener implements View.OnClickListener {
	MainFundNetClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		this.grid.clearGrid();
		this.grid.marketMode = 2;
		CBlockGrid target = this.grid;
		this.grid.tabCode = 4;
		target.configure((CBlock)null, "主力资金", this.grid.sortField, this.grid.sortOrder, (short)0, 1);
		this.grid.viewMode = 22;
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.menu.show(view);
		this.grid.refreshView();
	}

	final CBlockGrid grid;
}
