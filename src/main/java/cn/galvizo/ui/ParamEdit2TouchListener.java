/*
 * Touching the second parameter field focuses it and opens the owner's keyboard for paramEdit2.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ParamEdit2TouchListener implements View.OnTouchListener
{
  final CBlockSetParam owner;

  ParamEdit2TouchListener(CBlockSetParam owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    view.requestFocus();
    this.owner.showKeyboard(this.owner.paramEdit2, 1, 6);
    // Returning true consumes the touch, so the default handling, including the system keyboard,
    // does not run.
    return true;
  }
}
