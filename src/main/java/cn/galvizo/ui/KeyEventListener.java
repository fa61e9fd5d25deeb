/*
 * Key listener that forwards every key event, with the owner's keyBox, to CBlock's edit-box
 * handler.
 */
package cn.galvizo.ui;

import android.view.KeyEvent;
import android.view.View;

final class KeyEventListener
  implements View.OnKeyListener
{
  final CBlock owner;

  KeyEventListener(CBlock block)
  {
    this.owner = block;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    CBlock.handleKeyForEditBox(this.owner.keyBox, keyCode, event);
    // Returning true marks every key as consumed, so default key handling never runs.
    return true;
  }
}
