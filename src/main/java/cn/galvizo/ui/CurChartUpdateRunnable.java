/*
 * Runnable that finishes a chart load. It dismisses any dialog, re-shows the chart, resets its
 * price area and statics, and redraws it. It then caches a snapshot of the chart's data under the
 * page name.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheStore;
import cn.galvizo.BaseResponse;
import cn.galvizo.CurChartResponse;
import cn.galvizo.ObjectSerializer;

final class CurChartUpdateRunnable implements Runnable
{
  final CBlockCurChart chart;
  private final int index;
  
  CurChartUpdateRunnable(CBlockCurChart curChart, int i)
    {
      this.chart = curChart;
      this.index = i;
    }
  
  @Override
  public final void run()
    {
      if (this.chart.dialog != null) {
        this.chart.dialog.dismiss();
      }
      this.chart.onShow();
      this.chart.initPriceArea();
      this.chart.resetStatics();
      this.chart.invalidate();
      
      CacheStore localCacheStore = this.chart.getCacheStore();
      if (localCacheStore != null)
      {
        BaseResponse localResponse = new CurChartResponse(this.chart.stockInfo, this.chart.entries, this.chart.stateFlag, this.chart.modeFlag, this.chart.chartMode);
        // The constructor's index becomes the cached response's timestamp; with no cache store the
        // snapshot is skipped.
        localResponse.timestamp = this.index;
        localCacheStore.put(this.chart.getPageName(), localResponse, ObjectSerializer.getInstance());
      }
    }
}
