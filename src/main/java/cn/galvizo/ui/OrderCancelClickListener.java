/*
 * Dialog button that cancels the dialog and then asks the global block navigator to go back to the
 * previous block.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockNavigator;

final class OrderCancelClickListener
  implements DialogInterface.OnClickListener
{
  final CBlockTelOrder owner;

  OrderCancelClickListener(CBlockTelOrder owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    BlockNavigator.instance.goBack();
  }
}
