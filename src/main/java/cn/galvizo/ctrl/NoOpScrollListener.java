/*
 * ActionListener bound to a PullToRefreshScrollView; onAction has an empty body, so running it
 * changes nothing.
 */
package cn.galvizo.ctrl;

final class NoOpScrollListener
  implements ActionListener
{
  final PullToRefreshScrollView owner;

  NoOpScrollListener(PullToRefreshScrollView paramPullToRefreshScrollView)
  {
    this.owner = paramPullToRefreshScrollView;
  }

  public final void onAction()
  {
  }
}
