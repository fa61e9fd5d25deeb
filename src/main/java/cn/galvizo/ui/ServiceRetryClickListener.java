/*
 * Retry button that asks the global block navigator to go back and refresh, when a navigator
 * exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class ServiceRetryClickListener
  implements View.OnClickListener
{
  final CBlockTXInfoText owner;

  ServiceRetryClickListener(CBlockTXInfoText owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if (BlockNavigator.instance != null)
      BlockNavigator.instance.backAndRefresh();
  }
}
