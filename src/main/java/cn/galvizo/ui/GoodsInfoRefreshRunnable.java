/*
 * Completes a goods-info load: it closes the progress dialog, shows and lays out the block again,
 * then stores its stockInfo, itemCache and code in the block's cache store under the page name.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheStore;
import cn.galvizo.MapResponse;
import cn.galvizo.ObjectSerializer;

final class GoodsInfoRefreshRunnable implements Runnable {
    final CBlockGoodsInfo info;
    
    GoodsInfoRefreshRunnable(final CBlockGoodsInfo info1) {
        info = info1;
    }
    
    @Override
    public final void run() {
        if(info.progressDialog != null) {
            info.progressDialog.dismiss();
        }
        info.onShow();
        info.onLoadData();
        info.requestLayout();
        // With no cache store the result is shown but not cached.
        CacheStore cache = info.getCacheStore();
        if(cache != null) {
            MapResponse cachedObject = new MapResponse(info.stockInfo, info.itemCache, info.code);
            cache.put(info.getPageName(), cachedObject, ObjectSerializer.getInstance());
        }
    }
}
