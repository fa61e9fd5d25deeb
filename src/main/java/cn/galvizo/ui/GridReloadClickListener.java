/*
 * Footer click that GridColumnLayoutRunnable sets for most grid types; it asks that runnable's
 * grid for the next page.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridReloadClickListener implements View.OnClickListener {
	final GridColumnLayoutRunnable parent;
	GridReloadClickListener(final GridColumnLayoutRunnable parent1) {
		parent = parent1;
	}
	@Override
	public final void onClick(View v) {
		parent.grid.pageDown();
	}
}
