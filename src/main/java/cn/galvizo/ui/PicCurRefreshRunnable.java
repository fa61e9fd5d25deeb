package cn.galvizo.ui;

import cn.galvizo.BaseResponse;
import cn.galvizo.CacheStore;
import cn.galvizo.CurChartResponse;
import cn.galvizo.ObjectSerializer;

/**
 * Redraws the intraday chart once data arrives and caches its points under the page name.
 */
final class PicCurRefreshRunnable implements Runnable {
	final CBlockPicCur pic;
	private final int delay;

	PicCurRefreshRunnable(CBlockPicCur pic, int delay) {
		this.pic = pic;
		this.delay = delay;
	}

	@Override
	public final void run() {
		if (this.pic.progressDialog != null) {
			this.pic.progressDialog.dismiss();
		}
		this.pic.requestLayout();
		this.pic.invalidate();
		CacheStore cacheStore = this.pic.getCacheStore();
		if (cacheStore != null) {
			BaseResponse response = new CurChartResponse(this.pic.stockInfo, this.pic.points, this.pic.stateFlag, this.pic.modeFlag, this.pic.chartMode);
			// The delay code (100000 or 190500) is kept as the time of the cached copy.
			response.timestamp = this.delay;
			cacheStore.put(this.pic.getPageName(), response, ObjectSerializer.getInstance());
		}
	}
}
