/*
 * Switches the CBlockGrid to the index futures list, block type 19 under the same parent block,
 * after clearing old codes and rows. It then shows loading, highlights the tapped tab and records
 * sub index 4.
 */
package cn.galvizo.ui;

import android.view.View;

final class FuturesClickListener implements View.OnClickListener {
	FuturesClickListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final void onClick(View view) {
		CBlockGrid.clearCodeNames(this.grid);
		this.grid.clearGrid();
		CBlockGrid target = this.grid;
		target.setBlock(this.grid.parentBlock, "股指期货", (short)19, "", (short)0, 0);
		target.setOrientation(1);
		target.showLoading();
		this.grid.subTitleBar.selectItem(view);
		this.grid.updateTitleBar();
		this.grid.selectedSubIndex = 4;
	}

	final CBlockGrid grid;
}
