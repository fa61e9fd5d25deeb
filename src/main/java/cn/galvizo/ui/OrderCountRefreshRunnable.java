/*
 * Runs after order-count data arrives: it dismisses the progress dialog, forces a relayout and
 * redraw of the block, and caches a snapshot of its sell and buy counts, amounts, level amounts
 * and order total under the block's page name.
 */
package cn.galvizo.ui;

import cn.galvizo.BaseResponse;
import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.TimedValueResponse;

final class OrderCountRefreshRunnable implements Runnable {

   final CBlockOrderCount count;
   private final int sortMode;


   OrderCountRefreshRunnable(CBlockOrderCount count, int sortMode) {
      this.count = count;
      this.sortMode = sortMode;
   }

   @Override
   public final void run() {
      if(this.count.progressDialog != null) {
         this.count.progressDialog.dismiss();
      }

      this.count.requestLayout();
      this.count.invalidate();
      CacheStore cacheStore = this.count.getCacheStore();
      // Without a cache store the snapshot is not saved, but the dialog is still dismissed and the
      // view is still redrawn.
      if(cacheStore != null) {
         BaseResponse response = new TimedValueResponse(this.count.stockInfo, this.count.sellCount, this.count.buyCount, this.count.sellAmount, this.count.buyAmount, this.count.sellLevelAmounts, this.count.buyLevelAmounts, this.count.orderTotal);
         // The sort mode is stored in the response's timestamp field, so a reader of this cache
         // entry finds the sort mode there rather than a time.
         response.timestamp = this.sortMode;
         cacheStore.put(this.count.getPageName(), response, ObjectSerializer.getInstance());
      }

   }
}
