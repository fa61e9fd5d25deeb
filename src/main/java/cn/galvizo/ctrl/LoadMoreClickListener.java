/*
 * Footer click handler that starts a load-more only while no load is showing progress.
 */
package cn.galvizo.ctrl;

import android.view.View;

final class LoadMoreClickListener
  implements View.OnClickListener
{
  final VRefreshListView listView;

  LoadMoreClickListener(VRefreshListView paramVRefreshListView)
  {
    this.listView = paramVRefreshListView;
  }

  public final void onClick(View paramView)
  {
    // Visibility 8 is GONE; a visible progress bar means a load is running, so repeated clicks are
    // ignored until it is hidden again.
    if (this.listView.footerProgress.getVisibility() == 8) {
      // The footer text reads "loading" before the progress bar is shown and the callback, if any,
      // is called.
      this.listView.footerText.setText("正在加载中");
      this.listView.footerProgress.setVisibility(0);
      if (this.listView.loadListener != null)
        this.listView.loadListener.onLoadMore();
    }
  }
}
