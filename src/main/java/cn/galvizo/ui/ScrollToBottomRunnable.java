/*
 * Scrolls the owner page's scroll view to a fixed offset of 2000 pixels, far enough to reach the
 * end of the row list.
 */
package cn.galvizo.ui;

final class ScrollToBottomRunnable
  implements Runnable
{
  final CBlockSetParamPage owner;

  ScrollToBottomRunnable(CBlockSetParamPage owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.scrollView.scrollTo(0, 2000);
  }
}
