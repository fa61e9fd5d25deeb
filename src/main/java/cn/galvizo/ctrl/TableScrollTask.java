/*
 * Once data has loaded, scrolls a TableView so its sort row is in view: at the top when
 * selectedRow is 0, at the bottom when it is 1.
 */
package cn.galvizo.ctrl;

final class TableScrollTask
  implements ScrollAction
{
  final TableView table;

  TableScrollTask(TableView paramTableView)
  {
    this.table = paramTableView;
  }

  public final boolean doScroll()
  {
    if ((this.table.selectedRow == 0) && (this.table.dataLoaded)) {
      this.table.applyWidths();
      // Each row takes rowHeight plus 1 px, and a visible top progress bar adds one row: height
      // 40, sortIndex 5 and the bar shown give y = 41 * 5 = 205.
      this.table.scrollView.scrollTo(0, (1 + this.table.rowHeight) * (this.table.sortIndex - 1 + (this.table.topProgressBar.getVisibility() != 8 ? 1 : 0)));
    }
    if ((this.table.selectedRow == 1) && (this.table.dataLoaded)) {
      this.table.applyWidths();
      // With a 400 px view, row height 40, sortIndex 10 and no bar, y = -400 + 41 * 11 = 51.
      this.table.scrollView.scrollTo(0, -this.table.scrollView.getHeight() + (1 + this.table.rowHeight) * (this.table.sortIndex + 1 + (this.table.topProgressBar.getVisibility() != 8 ? 1 : 0)));
    }
    return true;
  }
}
