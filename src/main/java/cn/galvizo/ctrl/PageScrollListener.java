/*
 * Action for a TableView that reports reaching the top or the bottom of its scroll view to the
 * table's callback.
 */
package cn.galvizo.ctrl;

final class PageScrollListener
  implements ActionListener
{
  final TableView table;

  PageScrollListener(TableView paramTableView)
  {
    this.table = paramTableView;
  }

  public final void onAction()
  {
    if (this.table.scrollView == null) {
      return;
    }
    // The top check wins; the bottom is checked only when not at the top, and the callback's
    // results are ignored.
    if (this.table.scrollView.isAtTop())
      this.table.callback.isAtStart();
    else if (this.table.scrollView.isAtBottom())
      this.table.callback.isAtEnd();
  }
}
