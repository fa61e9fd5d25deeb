/*
 * Menu item click handler. It stores the clicked position as previousIndex before passing it on to
 * CBlockGrid.selectMenuItem.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class GridSelectionItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockGrid grid;
	GridSelectionItemClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
		grid.previousIndex = index;
		CBlockGrid.selectMenuItem(grid, index);
	}
}
