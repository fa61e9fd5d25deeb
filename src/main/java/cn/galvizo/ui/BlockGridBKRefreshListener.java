/*
 * Load-more callback for a CBlockGridBK list: it rebuilds or reuses the table adapter according to
 * the grid's needsReload flag, then resets the list footer.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.LoadMoreCallback;

final class BlockGridBKRefreshListener implements LoadMoreCallback {
	BlockGridBKRefreshListener(CBlockGridBK blockGrid) {
		this.blockGrid = blockGrid;
	}

	@Override
	public final void onLoadMore() {
		this.blockGrid.ensureTableAdapter(this.blockGrid.needsReload);
		this.blockGrid.listView.resetFooter();
	}

	final CBlockGridBK blockGrid;
}
