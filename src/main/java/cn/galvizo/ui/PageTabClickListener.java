/*
 * Handles a tap on one indicator tab. It opens that tab's parameter page and moves the selected
 * styling from the previous tab to this one. Note that selectedIndex stores a view id from
 * indicatorIds, not an array index.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

final class PageTabClickListener
  implements View.OnClickListener
{
  final CBlockSetParamHome owner;
  private final int index;

  PageTabClickListener(CBlockSetParamHome owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.openParamPage(this.index);
    // Tapping the tab that is already selected reopens the page but leaves the styling untouched.
    if (this.owner.selectedIndex != CBlockSetParamHome.indicatorIds[this.index])
    {
      TextView previous = (TextView)this.owner.findViewSafe(this.owner.selectedIndex);
      if (previous != null)
      {
        // -16777216 is opaque black, used for unselected tabs. The selected tab is set to -1,
        // which is white.
        previous.setTextColor(-16777216);
        previous.setSelected(false);
      }
      this.owner.indicatorViews[this.index].setTextColor(-1);
      this.owner.indicatorViews[this.index].setSelected(true);
      this.owner.selectedIndex = CBlockSetParamHome.indicatorIds[this.index];
    }
  }
}
