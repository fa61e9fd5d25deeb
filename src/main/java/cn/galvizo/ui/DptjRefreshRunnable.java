/*
 * Runnable that dismisses any dialog on the DPTJ block, re-shows it and requests layout and a
 * redraw. It then caches the block's stockInfo and values as a LongArrayResponse keyed by page
 * name.
 */
package cn.galvizo.ui;

import cn.galvizo.CacheStore;
import cn.galvizo.LongArrayResponse;
import cn.galvizo.ObjectSerializer;

final class DptjRefreshRunnable implements Runnable
{
  final CBlockDPTJ dptj;

  DptjRefreshRunnable(CBlockDPTJ paramCBlockDPTJ)
  {
    this.dptj = paramCBlockDPTJ;
  }

  @Override
  public final void run()
  {
    if (this.dptj.dialog != null)
    {
      this.dptj.dialog.dismiss();
    }
    this.dptj.onShow();
    this.dptj.requestLayout();
    this.dptj.invalidate();
    CacheStore localCacheStore = this.dptj.getCacheStore();
    // A null cache store only skips caching; the screen is still refreshed.
    if (localCacheStore != null)
    {
      LongArrayResponse localObject = new LongArrayResponse(this.dptj.stockInfo, this.dptj.values);
      localCacheStore.put(this.dptj.getPageName(), localObject, ObjectSerializer.getInstance());
    }
  }
}
