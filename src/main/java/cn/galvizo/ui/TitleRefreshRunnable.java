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
		if (block.pendingTask != null)
			block.pendingTask.cancel();
		CBlockInfoTitle.access$700(block);
		CacheStore cachestore = block.getCacheStore();
		if (cachestore != null) {
			ItemListResponse itemlistresponse = new ItemListResponse(
					block.titleInfo, block.items4, block.type,
					block.key);
			cachestore.put(block.getPageName(), itemlistresponse,
					ObjectSerializer.getInstance());
		}
	}
}
