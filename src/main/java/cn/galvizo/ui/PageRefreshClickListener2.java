/*
 * Button handler that calls onExit on the owning parameter page.
 */
package cn.galvizo.ui;

import android.view.View;

final class PageRefreshClickListener2
  implements View.OnClickListener
{
  final CBlockSetParamPage owner;

  PageRefreshClickListener2(CBlockSetParamPage owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.onExit();
  }
}
