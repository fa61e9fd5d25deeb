package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ClockUtil;

/**
 * Switches the grid to block monitoring, grid mode 2; viewMode is set to 42 after configure so the
 * value set here is the one that stays.
 */
final class BlockMonitorClickListener implements View.OnClickListener {
	BlockMonitorClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		CBlockGrid.resetGridState(this.grid);
		this.grid.clearGrid();
		this.grid.refreshTime = ClockUtil.now();
		CBlockGrid target = this.grid;
		this.grid.selectedIndex = 0;
		target.configure((CBlock)null, "板块监测", (short)18, "", (short)42, 0);
		this.grid.viewMode = 42;
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.menu.show(view);
		this.grid.refreshView();
		this.grid.gridMode = 2;
	}

	final CBlockGrid grid;
}
