/*
 * Touch listener on a TableView list that paints the selection highlight when the finger lifts and
 * then passes the event on to the list.
 */
package cn.galvizo.ctrl;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

final class TableTouchListener
  implements View.OnTouchListener
{
  final TableView table;

  TableTouchListener(TableView paramTableView)
  {
    this.table = paramTableView;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Action 1 is ACTION_UP; tableData must be a StockTableAdapter or the cast fails.
    if ((paramMotionEvent.getAction() == 1) && (this.table.tableData != null)) {
      ((StockTableAdapter)this.table.tableData).applyHighlight(this.table);
    }
    // Returning the list's own result keeps scrolling and clicks working.
    return ((ListView)paramView).onTouchEvent(paramMotionEvent);
  }
}
