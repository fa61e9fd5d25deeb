/*
 * Dismiss listener bound to a CBlock; its handler acts only when AppSettings.apnType equals 1.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppSettings;

final class BlockDismissListener3
  implements DialogInterface.OnDismissListener
{
  final CBlock block;

  BlockDismissListener3(CBlock paramCBlock)
  {
    this.block = paramCBlock;
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    if (AppSettings.apnType == 1)
    {
      int i = AppSettings.apnId;
    }
  }
}
