/*
 * List adapter for the left half of a table; it reads the row count and items from the owner's
 * rows list and leaves building each view to the owner's createLeftView.
 */
package cn.galvizo.ctrl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class LeftPartAdapter extends BaseAdapter
{
  final TableBaseAdapter owner;

  LeftPartAdapter(TableBaseAdapter paramTableBaseAdapter)
  {
    this.owner = paramTableBaseAdapter;
  }

  public final long getItemId(int paramInt)
  {
    // The id is just the position.
    return paramInt;
  }

  public final Object getItem(int paramInt)
  {
    return this.owner.rows.get(paramInt);
  }

  public final int getCount()
  {
    return this.owner.rows.size();
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Passes the whole list and the position so the owner builds or rebinds the row view itself.
    return this.owner.createLeftView(this.owner.rows, paramInt, paramView, paramViewGroup);
  }
}
