/*
 * Dialog button handler that only dismisses the dialog; the handler never uses the CBlockList it
 * holds.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DialogDismissListener2
  implements DialogInterface.OnClickListener
{
  final CBlockList list;

  DialogDismissListener2(CBlockList paramCBlockList)
  {
    this.list = paramCBlockList;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
