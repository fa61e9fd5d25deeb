/*
 * Click listener that calls refresh on the owning block each time the view is tapped.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockRefreshClickListener
  implements View.OnClickListener
{
  final CBlock owner;

  BlockRefreshClickListener(CBlock block)
  {
    this.owner = block;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.refresh();
  }
}
