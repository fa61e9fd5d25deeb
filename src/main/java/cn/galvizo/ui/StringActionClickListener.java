/*
 * Dialog button listener that, when clicked, runs its stored string as an action on the owning
 * block through runAction.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class StringActionClickListener
  implements DialogInterface.OnClickListener
{
  final CBlock owner;
  private final String message;

  StringActionClickListener(CBlock block, String text)
  {
    this.owner = block;
    this.message = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.runAction(this.message);
  }
}
