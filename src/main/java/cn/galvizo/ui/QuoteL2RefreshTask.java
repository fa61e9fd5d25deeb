/*
 * Runnable that finishes a refresh of the quote block: dismisses any progress dialog, calls
 * onShow, requests layout and redraw, then snapshots the block's current state into its cache
 * store under the page name.
 */
package cn.galvizo.ui;

import cn.galvizo.BaseResponse;
import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.QuoteL2Response;

final class QuoteL2RefreshTask implements Runnable {

    final CBlockQuoteL2 quoteL2;
    private final int mode;

    QuoteL2RefreshTask(CBlockQuoteL2 cblockquotel2, int mode) {
        this.quoteL2 = cblockquotel2;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (quoteL2.progressDialog != null) {
            quoteL2.progressDialog.dismiss();
        }
        quoteL2.onShow();
        quoteL2.requestLayout();
        quoteL2.invalidate();
        CacheStore cachestore = quoteL2.getCacheStore();
        // Without a cache store the refresh still happens; only the snapshot is skipped.
        if (cachestore != null) {
            BaseResponse response = new QuoteL2Response(quoteL2.stockInfo, quoteL2.rowOffset, quoteL2.isClosed, quoteL2.isExpanded, quoteL2.buyCount, quoteL2.sellCount, quoteL2.buyDetails, quoteL2.sellDetails);
            // The mode passed at construction is stored in the response's timestamp field in place
            // of a clock value.
            response.timestamp = mode;
            cachestore.put(quoteL2.getPageName(), response, ObjectSerializer.getInstance());
        }
    }
}
