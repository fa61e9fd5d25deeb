/*
 * Touching the first parameter field focuses it and opens the owner's keyboard for paramEdit1.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;

final class ParamEdit1TouchListener implements View.OnTouchListener
{
  final CBlockSetParam owner;

  ParamEdit1TouchListener(CBlockSetParam owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    view.requestFocus();
    this.owner.showKeyboard(this.owner.paramEdit1, 1, 6);
    // Returning true consumes the touch, so the default handling, including the system keyboard,
    // does not run.
    return true;
  }
}
