/*
 * Runnable that finishes a CBlockImageInfo refresh. It dismisses the progress dialog and applies
 * the loaded data. When a cache store exists, it saves the stock info, goods list, block type and
 * current item under the page name.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheStore;
import cn.galvizo.ItemListResponse;
import cn.galvizo.ObjectSerializer;

final class BlockImageInfoRefreshTask implements Runnable {
	BlockImageInfoRefreshTask(CBlockImageInfo info) {
		this.info = info;
	}

	public final void run() {
		if (this.info.progressDialog != null) {
			this.info.progressDialog.dismiss();
		}

		this.info.onLoadData();
		CacheStore cacheStore = this.info.getCacheStore();
		if (cacheStore != null) {
			ItemListResponse response = new ItemListResponse(this.info.stockInfo, this.info.goodsList, this.info.blockType, this.info.currentInfo);
			cacheStore.put(this.info.getPageName(), response, ObjectSerializer.getInstance());
		}

	}

	final CBlockImageInfo info;
}
