/*
 * On click, calls backAndRefresh on the static BlockNavigator.instance; neither the card nor the
 * clicked view is read.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class CardServiceClickListener implements View.OnClickListener
{
  final CBlockCard card;
  
  CardServiceClickListener(CBlockCard paramCBlockCard)
  {
    this.card = paramCBlockCard;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    BlockNavigator.instance.backAndRefresh();
  }
}
