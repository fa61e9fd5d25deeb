/*
 * Refresh step for CBlockInfoTitle. It cancels any progress dialog and updates the list data. If
 * the block has a cache store, it then saves the stock info, items, info type and block as an
 * ItemListResponse under the page name, using the shared ObjectSerializer.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheStore;
import cn.galvizo.ItemListResponse;
import cn.galvizo.ObjectSerializer;

final class TitleRefreshRunnable implements Runnable {

	final CBlockInfoTitle block;

	TitleRefreshRunnable(CBlockInfoTitle cblockinfotitle)
	{
		block = cblockinfotitle;
	}

	@Override
	public final void run()
	{
		if (block.progressDialog != null)
			block.progressDialog.cancel();
		CBlockInfoTitle.updateListData(block);
		CacheStore cachestore = block.getCacheStore();
		if (cachestore != null) {
			ItemListResponse itemlistresponse = new ItemListResponse(
					block.stockInfo, block.items, block.infoType,
					block.block);
			cachestore.put(block.getPageName(), itemlistresponse,
					ObjectSerializer.getInstance());
		}
	}
}
