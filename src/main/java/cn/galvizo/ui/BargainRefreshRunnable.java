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
		// Hides the wait dialog, refreshes the data and list, then caches the request with its
		// scroll position.
		if (owner.waitDialog != null)
			owner.waitDialog.dismiss();
		owner.updateData();
		owner.updateList();
		owner.requestLayout();
		owner.invalidate();
		CacheStore instance = owner.getCacheStore();
		// Nothing is cached when there is no cache store.
		if (instance != null) {
			BaseResponse rsp = new StockInfoResponse(owner.stock,
					owner.requestType, owner.requestStart, owner.requestSize,
					owner.showDetail, owner.recordCount, owner.requestMode);
			rsp.position = position;
			instance.save(owner.getCacheKey(), rsp, ObjectSerializer.getInstance());
		}
	}
}
