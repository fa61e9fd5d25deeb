/*
 * Refresh callback that reloads the info block's data and then shows its loading state.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.RefreshCallback;

final class ListInfoRefreshCallback
  implements RefreshCallback
{
  final CBlockListInfo info;

  ListInfoRefreshCallback(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void onRefresh()
  {
    this.info.refreshData();
    this.info.showLoading();
  }
}
