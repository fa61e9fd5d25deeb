/*
 * Button that makes the owning text block show the previous news entry.
 */
package cn.galvizo.ui;

import android.view.View;

final class TXInfoPrimaryClickListener
  implements View.OnClickListener
{
  final CBlockTXInfoText owner;

  TXInfoPrimaryClickListener(CBlockTXInfoText owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    CBlockTXInfoText.showPreviousNews(this.owner);
  }
}
