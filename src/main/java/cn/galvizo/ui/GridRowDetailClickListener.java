package cn.galvizo.ui;

import android.view.View;

/**
 * Footer click for grid 12 ("添加自选股"): opens the add-to-watchlist page.
 */
final class GridRowDetailClickListener implements View.OnClickListener {
	final GridColumnLayoutRunnable parent;
	GridRowDetailClickListener(final GridColumnLayoutRunnable parent1) {
		parent = parent1;
	}
	@Override
	public final void onClick(View v) {
		parent.grid.openZXGAdd(false);
	}
}
