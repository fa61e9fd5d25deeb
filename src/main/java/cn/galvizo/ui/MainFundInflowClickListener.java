package cn.galvizo.ui;

import android.view.View;

/**
 * Main-fund inflow tab: marketMode 0, tabCode 2, viewMode 20; the current sortField and sortOrder
 * are passed on unchanged.
 */
final class MainFundInflowClickListener implements View.OnClickListener {
	MainFundInflowClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		this.grid.clearGrid();
		this.grid.marketMode = 0;
		CBlockGrid target = this.grid;
		this.grid.tabCode = 2;
		target.configure((CBlock)null, "主力资金", this.grid.sortField, this.grid.sortOrder, (short)0, 1);
		this.grid.viewMode = 20;
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.menu.show(view);
		this.grid.refreshView();
	}

	final CBlockGrid grid;
}
