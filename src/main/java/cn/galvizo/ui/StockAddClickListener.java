/*
 * Dialog button listener that passes its stored code string to CBlock.dialPhone when clicked; the
 * owning block is stored but not consulted.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class StockAddClickListener
  implements DialogInterface.OnClickListener
{
  final CBlock owner;
  private final String code;

  StockAddClickListener(CBlock block, String text)
  {
    this.owner = block;
    this.code = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    CBlock.dialPhone(this.code);
  }
}
