/*
 * Runnable that completes a refresh of the quote block: dismisses the progress dialog, lays out
 * and redraws, notifies the listener, removes itself from the handler and saves a ViewState
 * snapshot to the cache store.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.ViewState;

final class QuoteRefreshTask implements Runnable {

    final CBlockQuote quote;

    QuoteRefreshTask(CBlockQuote quote) {
        this.quote = quote;
    }

    @Override public final void run() {
        if (quote.progressDialog != null) {
            quote.progressDialog.dismiss();
        }
        quote.requestLayout();
        // A redraw is requested only while the block is attached to a parent.
        if (quote.getParent() != null) {
            quote.invalidate();
        }
        quote.notifyListener();
        // Drops any still-queued posts of this same task, so a duplicate queued before this run
        // does not repeat the work.
        quote.handler.removeCallbacks(this);
        CacheStore cacheStore = quote.getCacheStore();
        if (cacheStore != null) {
            ViewState viewState = new ViewState(quote.stock, quote.scrollOffset, quote.isAltMode, quote.showExtra, quote.isIndexMode, quote.isExtended);
            cacheStore.put(quote.getPageName(), viewState, ObjectSerializer.getInstance());
        }
    }
}
