package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.ctrl.ClockUtil;

/**
 * Switches the grid to block monitoring, grid mode 2; sortKey is set to 42 after configure so the
 * value set here is the one that stays.
 */
final class BlockMonitorClickListener implements View.OnClickListener {
	BlockMonitorClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		CBlockGrid.clearCodeNames(this.grid);
		this.grid.clearGrid();
		this.grid.refreshTime = ClockUtil.now();
		CBlockGrid target = this.grid;
		this.grid.previousIndex = 0;
		target.setBlock((CBlock)null, "板块监测", (short)18, "", (short)42, 0);
		this.grid.sortKey = 42;
		target.setOrientation(1);
		target.onLoadData();
		target.showLoading();
		this.grid.subTitleBar.selectItem(view);
		this.grid.updateTitleBar();
		this.grid.selectedSubIndex = 2;
	}

	final CBlockGrid grid;
}
