/*
 * Runnable that finishes an update of a CBlockJBM. It closes any progress dialog, requests
 * relayout and redraw, and removes its own pending posts from the block's handler. It then caches
 * stockInfo, values and dividendLines as a SeriesResponse under the page name, but only when a
 * CacheStore exists.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.SeriesResponse;

final class JbmUpdater implements Runnable {
    final CBlockJBM jbm;

    JbmUpdater(CBlockJBM jbm) {
        this.jbm = jbm;
    }

    @Override
    public final void run() {
        if (this.jbm.progressDialog != null) {
            this.jbm.progressDialog.dismiss();
        }
        this.jbm.requestLayout();
        this.jbm.invalidate();
        if (this.jbm.handler != null) {
            this.jbm.handler.removeCallbacks(this);
        }
        CacheStore cs = this.jbm.getCacheStore();
        if (cs != null) {
            cs.put(this.jbm.getPageName(), new SeriesResponse(this.jbm.stockInfo, this.jbm.values, this.jbm.dividendLines), ObjectSerializer.getInstance());
        }
    }
}
