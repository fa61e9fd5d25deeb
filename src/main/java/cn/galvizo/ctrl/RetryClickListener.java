/*
 * Click handler that restarts a refresh on a PullToRefreshListView unless its state is 4.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class RetryClickListener
  implements View.OnClickListener
{
  final PullToRefreshListView listView;

  private RetryClickListener(PullToRefreshListView paramPullToRefreshListView)
  {
    this.listView = paramPullToRefreshListView;
  }

  /**
   * The byte argument is ignored; it only selects this package-visible constructor.
   */
  RetryClickListener(PullToRefreshListView paramPullToRefreshListView, byte paramByte)
  {
    this(paramPullToRefreshListView);
  }

  public final void onClick(View paramView) {
    if (this.listView.state != 4)
    {
      // The list is put into its refreshing state before the refresh is triggered.
      this.listView.prepareForRefresh();
      this.listView.onRefresh();
    }
  }
}
