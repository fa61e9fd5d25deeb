/*
 * List adapter for the right half of a table; like the left adapter it reads rows from the owner,
 * but it also forces each row view to the owner's column width when one is set.
 */
package cn.galvizo.ctrl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class RightPartAdapter extends BaseAdapter
{
  final TableBaseAdapter owner;

  RightPartAdapter(TableBaseAdapter paramTableBaseAdapter)
  {
    this.owner = paramTableBaseAdapter;
  }

  public final long getItemId(int paramInt)
  {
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
    View localView = this.owner.createRightView(this.owner.rows, paramInt, paramView, paramViewGroup);
    // A width of zero or less keeps the width from the row layout; otherwise the view must already
    // carry layout params for the assignment to work.
    if (this.owner.columnWidth > 0) {
      ViewGroup.LayoutParams localLayoutParams = localView.getLayoutParams();
      localLayoutParams.width = this.owner.columnWidth;
      localView.setLayoutParams(localLayoutParams);
    }
    return localView;
  }
}
