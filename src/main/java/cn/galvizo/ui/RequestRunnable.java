/*
 * Finishes a data request on the chart block: dismisses any progress dialog, recomputes the range,
 * refreshes indicator areas and chart view, and repaints. If a cache store exists, it saves a
 * snapshot under the block's page name: the copied data points, counts, flags, date bounds and
 * this requestType.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheRow;
import cn.galvizo.CacheStore;
import cn.galvizo.ObjectSerializer;

final class RequestRunnable implements Runnable {
	RequestRunnable(CBlockPicHis par0, int par1) {
		block = par0;
		requestType = par1;
	}

	@Override
	public final void run() {
		if (block.progressDialog != null)
			block.progressDialog.dismiss();
		block.recalcRange();
		// updateIndAreas runs before refreshChartView; both use the minValue set by recalcRange.
		block.updateIndAreas(block.minValue);
		block.refreshChartView(block.minValue);
		block.invalidate();
		// 缓存数据
		CacheStore cache = block.getCacheStore();
		if (cache != null) {
			CacheRow cacheRow = new CacheRow(block.stockInfo, block.copyItems(block.dataItems), block.displayMode, block.cycleType,
					block.period, block.extraValue);
			cacheRow.setCountsC(block.countsC);
			cacheRow.setCountsA(block.countsA);
			cacheRow.setCountsB(block.countsB);
			cacheRow.setStateFlag(block.stateFlag);
			cacheRow.setModeFlag(block.modeFlag);
			cacheRow.setMinDate(block.minDate);
			cacheRow.setMaxDate(block.maxDate);
			cacheRow.setExtended(block.isExtended);
			cacheRow.setFlagged(block.allowInteraction);
			// requestType is set directly on the row so the snapshot records which request
			// produced it.
			cacheRow.requestType = requestType;
			cache.put(block.getPageName(), cacheRow, ObjectSerializer
					.getInstance());
		}
	}

	final CBlockPicHis block;
	private final int requestType;
}
