/*
 * Touch listener tied to a ymEditBox that consumes every touch it receives.
 */
package cn.galvizo.ctrl;

import android.view.MotionEvent;
import android.view.View;

final class EditBoxTouchListener
  implements View.OnTouchListener
{
  final ymEditBox editBox;

  EditBoxTouchListener(ymEditBox paramymEditBox)
  {
    this.editBox = paramymEditBox;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Returning true marks each event as handled, so the view's own onTouchEvent never gets it.
    return true;
  }
}
