/*
 * Touch listener on each left-side row view that records that row's index as the adapter's
 * selection.
 */
package cn.galvizo.ctrl;

import android.view.MotionEvent;
import android.view.View;

final class LeftRowTouchListener
  implements View.OnTouchListener
{
  private final int rowIndex;
  final StockTableAdapter adapter;

  LeftRowTouchListener(StockTableAdapter stockTableAdapter, int paramInt)
  {
    this.adapter = stockTableAdapter;
    this.rowIndex = paramInt;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.adapter.selectedIndex = this.rowIndex;
    // Returning false leaves the event unconsumed, so normal click and scroll handling still run.
    return false;
  }
}
