/*
 * Closes the parameter dialog after hiding the custom keyboard and saving the entered values.
 */
package cn.galvizo.ui;

import android.view.View;

final class DismissClickListener3 implements View.OnClickListener
{
  final CBlockSetParam owner;

  DismissClickListener3(CBlockSetParam owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    // The keyboard is removed and the values are saved before the dismiss, which runs only when a
    // dialog exists.
    this.owner.removeKeyboard();
    this.owner.saveParams();
    if (this.owner.dialog != null)
      this.owner.dialog.dismiss();
    view.setPressed(false);
  }
}
