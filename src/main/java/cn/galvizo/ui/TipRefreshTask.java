/*
 * Closes the tip's dialog, redraws the tip, then stores its stockInfo, items7 and period in the
 * tip's cache store under its page name.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;
import cn.galvizo.RequestParams;

final class TipRefreshTask implements Runnable {
	final CBlockTip tip;

	TipRefreshTask(CBlockTip tip) {
		this.tip = tip;
	}

	public final void run() {
		if (tip.dialog != null)
			tip.dialog.dismiss();

		tip.onShow();
		tip.requestLayout();
		tip.invalidate();
		CacheStore cacheStore = tip.getCacheStore();
		// Without a cache store the redraw still happens; only the caching is skipped.
		if (cacheStore != null) {
			RequestParams params = new RequestParams(tip.stockInfo, tip.items7,
					tip.period);
			cacheStore.put(tip.getPageName(), params, ObjectSerializer
					.getInstance());
		}
	}
}
