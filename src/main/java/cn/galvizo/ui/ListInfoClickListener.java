/*
 * Forwards clicks to the info block's showTrainingPage, passing the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class ListInfoClickListener
  implements View.OnClickListener
{
  final CBlockListInfo info;

  ListInfoClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.info.showTrainingPage(paramView);
  }
}
