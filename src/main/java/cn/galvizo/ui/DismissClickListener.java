/*
 * Dialog button listener that dismisses the clicked dialog, skipping a null one; the owning block
 * is only stored.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final CBlock owner;

  DismissClickListener(CBlock block)
  {
    this.owner = block;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (dialog != null)
      dialog.dismiss();
  }
}
