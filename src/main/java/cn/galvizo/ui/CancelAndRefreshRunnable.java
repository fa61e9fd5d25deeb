/*
 * Disconnects the info block's refreshTask, if one exists, and then reloads the block through
 * onLoadData.
 */
package cn.galvizo.ui;

final class CancelAndRefreshRunnable
  implements Runnable
{
  final CBlockListInfo info;

  CancelAndRefreshRunnable(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void run()
  {
    if (this.info.refreshTask != null)
      this.info.refreshTask.disconnect();
    this.info.onLoadData();
  }
}
