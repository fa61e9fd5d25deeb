package cn.galvizo.ui;

import android.view.View;

/**
 * Footer click for grid 12; clears the grid's loading flag.
 */
final class GridRowDetailClickListener implements View.OnClickListener {
	final GridColumnLayoutRunnable parent;
	GridRowDetailClickListener(final GridColumnLayoutRunnable parent1) {
		parent = parent1;
	}
	@Override
	public final void onClick(View v) {
		parent.grid.setLoading(false);
	}
}
