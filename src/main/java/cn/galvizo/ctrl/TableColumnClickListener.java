/*
 * Item-click handler for a TableView that passes the clicked position to a RowSelectListener and
 * ignores the view and row id.
 */
package cn.galvizo.ctrl;

import android.view.View;
import android.widget.AdapterView;

final class TableColumnClickListener
  implements AdapterView.OnItemClickListener
{
  private final RowSelectListener listener;
  final TableView table;

  TableColumnClickListener(TableView paramTableView, RowSelectListener paramOnColumnSelectListener)
  {
    this.table = paramTableView;
    this.listener = paramOnColumnSelectListener;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The listener is called without a null check, so it must be set.
    this.listener.onRowSelected(paramInt);
  }
}
