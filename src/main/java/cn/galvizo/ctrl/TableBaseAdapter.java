/*
 * Base for two-part tables. It owns the row list and a column width, and the left and right
 * adapters it creates read both on every call. Those adapters hand view building to the subclass's
 * createLeftView and createRightView.
 */
package cn.galvizo.ctrl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class TableBaseAdapter
{
  List rows;
  BaseAdapter bodyAdapter;
  BaseAdapter leftAdapter;
  BaseAdapter rightAdapter;
  BaseAdapter headerAdapter;
  List filteredRows = null;
  int columnWidth;

  public TableBaseAdapter(List paramList)
  {
    this.rows = paramList;
    this.leftAdapter = new LeftPartAdapter(this);
    this.rightAdapter = new RightPartAdapter(this);
  }

  /**
   * Replaces the width and the rows and clears any filtered rows; the final notify makes both part
   * adapters redraw from the new list.
   */
  static void setData(TableBaseAdapter adapter, int columnWidth, List rows)
  {
    adapter.columnWidth = columnWidth;
    adapter.filteredRows = null;
    adapter.rows = rows;
    if (adapter.filteredRows != null) {
      adapter.bodyAdapter.notifyDataSetChanged();
      adapter.headerAdapter.notifyDataSetChanged();
    }
    adapter.notifyAllChanged();
  }

  public abstract View createLeftView(List paramList, int paramInt, View paramView, ViewGroup paramViewGroup);

  public abstract View createRightView(List paramList, int paramInt, View paramView, ViewGroup paramViewGroup);

  /**
   * Both halves are refreshed together so their row counts stay equal.
   */
  public final void notifyAllChanged()
  {
    this.leftAdapter.notifyDataSetChanged();
    this.rightAdapter.notifyDataSetChanged();
  }
}
