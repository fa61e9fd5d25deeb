/*
 * Click handler that does nothing; the info block it holds is never read.
 */
package cn.galvizo.ui;

import android.view.View;

final class NoOpClickListener
  implements View.OnClickListener
{
  final CBlockListInfo info;

  NoOpClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void onClick(View paramView)
  {
  }
}
