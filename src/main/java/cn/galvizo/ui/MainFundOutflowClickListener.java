package cn.galvizo.ui;

import android.view.View;

/**
 * Main-fund outflow tab: marketMode 1, tabCode 3, viewMode 21; the other two main-fund tabs differ
 * from it only in these three values.
 */
final class MainFundOutflowClickListener implements View.OnClickListener {
	MainFundOutflowClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		this.grid.clearGrid();
		this.grid.marketMode = 1;
		CBlockGrid target = this.grid;
		this.grid.tabCode = 3;
		target.configure((CBlock)null, "主力资金", this.grid.sortField, this.grid.sortOrder, (short)0, 1);
		this.grid.viewMode = 21;
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.menu.show(view);
		this.grid.refreshView();
	}

	final CBlockGrid grid;
}
