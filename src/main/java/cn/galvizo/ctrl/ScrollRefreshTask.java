/*
 * Runnable posted by YMStrongScrollView after a size change; it walks the view's listener list and
 * then invalidates the view so it redraws.
 */
package cn.galvizo.ctrl;

import java.util.Iterator;

final class ScrollRefreshTask
  implements Runnable
{
  final YMStrongScrollView scrollView;

  ScrollRefreshTask(YMStrongScrollView paramYMStrongScrollView)
  {
    this.scrollView = paramYMStrongScrollView;
  }

  public final void run()
  {
    Iterator it = this.scrollView.listeners.iterator();
    while (it.hasNext())
    {
    	it.next();
    	this.scrollView.getScrollY();
    }
    this.scrollView.invalidate();
  }
}
