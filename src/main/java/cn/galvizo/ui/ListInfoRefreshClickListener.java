/*
 * Click handler that asks the info block to load its next page of entries.
 */
package cn.galvizo.ui;

import android.view.View;

final class ListInfoRefreshClickListener
  implements View.OnClickListener
{
  final CBlockListInfo info;

  ListInfoRefreshClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.info.loadNextPage();
  }
}
