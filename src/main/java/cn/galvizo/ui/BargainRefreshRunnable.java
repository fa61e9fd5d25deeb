/*
 * Finishes a bargain list refresh on the owner. It closes the progress dialog and reloads, lays
 * out and redraws the items. When a cache store exists, it saves the current list state under the
 * page name, with the given position as the response timestamp.
 */
package cn.galvizo.ui;

import cn.galvizo.BaseResponse;
import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.StockInfoResponse;

final class BargainRefreshRunnable implements Runnable {
	final CBlockBargain owner;
	private final int position;

	BargainRefreshRunnable(CBlockBargain owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void run() {
		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();
		owner.onLoadData();
		owner.loadItems();
		owner.requestLayout();
		owner.invalidate();
		CacheStore instance = owner.getCacheStore();
		if (instance != null) {
			BaseResponse rsp = new StockInfoResponse(owner.stock,
					owner.items2, owner.period, owner.sortKey,
					owner.showDetail, owner.recordCount, owner.scale);
			rsp.timestamp = position;
			instance.put(owner.getPageName(), rsp, ObjectSerializer.getInstance());
		}
	}
}
