/*
 * ListView that passes empty-view requests to its owning PullToRefreshListView2, which installs
 * the view later through applyEmptyView.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class EmptyViewListView extends ListView
  implements EmptyViewAware
{
  final PullToRefreshListView2 owner;

  public EmptyViewListView(PullToRefreshListView2 paramPullToRefreshListView2, Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.owner = paramPullToRefreshListView2;
  }

  public final ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    return super.getContextMenuInfo();
  }

  /**
   * Calls the ListView setter directly, so the owner can set the empty view without coming back
   * into the override below.
   */
  public final void applyEmptyView(View paramView)
  {
    super.setEmptyView(paramView);
  }

  /**
   * Callers of the standard setter reach the owner instead of setting the view here.
   */
  public final void setEmptyView(View paramView)
  {
    this.owner.updateEmptyView(paramView);
  }
}
