/*
 * Opens the broker manager block on top of the current order block and passes the current broker
 * list to it.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

final class OrderManagerClickListener
  implements View.OnClickListener
{
  final CBlockTelOrder owner;

  OrderManagerClickListener(CBlockTelOrder owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    CBlockTelOrderManager manager = (CBlockTelOrderManager)CBlockTelOrder.inflateBlock(R.layout.cstock_ordermanagers);
    // Assigns the same Vector reference, so changes the manager makes are seen by the order block.
    manager.orders = this.owner.brokers;
    manager.bind(this.owner, "券商管理", "");
    // The manager becomes the visible content before its data is loaded and its menu item is
    // selected.
    CBlockTelOrder.setContentBlock((ViewGroup)manager);
    manager.onLoadData();
    manager.selectMenuView((View)manager.moreItem);
  }
}
