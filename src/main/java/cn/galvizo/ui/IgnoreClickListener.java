/*
 * Dialog button listener whose click does nothing; it only holds the owning block.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class IgnoreClickListener
  implements DialogInterface.OnClickListener
{
  final CBlock owner;

  IgnoreClickListener(CBlock block)
  {
    this.owner = block;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
