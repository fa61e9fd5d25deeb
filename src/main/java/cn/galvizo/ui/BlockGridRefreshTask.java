/*
 * Runnable that finishes a CBlockGrid data load. It dismisses the progress dialog, releases the
 * title bar and redraws the rows, then notifies listeners of the new stocks and updates the page
 * labels. Finally it caches the grid's current list state under the page name and refreshes the
 * menu.
 */
package cn.galvizo.ui;

import cn.galvizo.BaseResponse;
import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.StockListResponse;
import cn.galvizo.ctrl.CTitleBar;
import cn.galvizo.level2.CStock;

final class BlockGridRefreshTask implements Runnable {
	BlockGridRefreshTask(final CBlockGrid grid, final int index) {
		this.grid = grid;
		this.index = index;
	}

	public final void run() {
		if (this.grid.progressDialog != null) {
			this.grid.progressDialog.dismiss();
		}

		if (this.grid.titleBar != null) {
			CTitleBar.release();
		}

		if (this.grid.getContext() instanceof CStock) {
			// needRefresh forces one full redraw and is cleared straight away, so later runs call
			// refreshRows(false).
			if (this.grid.needRefresh) {
				this.grid.refreshRows(true);
				this.grid.needRefresh = false;
			}
			else
				this.grid.refreshRows(false);
		}

		this.grid.onStocksChanged(this.grid.stocks);
		this.grid.updatePageLabels();
		final CacheStore cacheStore = this.grid.getCacheStore();
		if (cacheStore != null) {
			final BaseResponse stock_list_response = new StockListResponse(this.grid.stocks, this.grid.sortIndex, this.grid.blockType, this.grid.subTitle, this.grid.idList, this.grid.offset, this.grid.totalCount, this.grid.sortKey, (byte) this.grid.pageStep, this.grid.itemCount, this.grid.rowCount);
			// The index given to the constructor is stored as the response timestamp before the
			// response is cached.
			stock_list_response.timestamp = this.index;
			cacheStore.put(this.grid.getPageName(), stock_list_response, ObjectSerializer.getInstance());
		}
		CBlockGrid.refreshMenu();
	}

	final CBlockGrid grid;
	private final int index;
}
