/*
 * Click handler that rebuilds the info block's views, shows the type grid, sets the block up under
 * its parent with a fixed title and type 1, marks it as having no data, shows loading and
 * highlights the clicked title-bar item.
 */
package cn.galvizo.ui;

import android.view.View;

final class FineNewsClickListener
  implements View.OnClickListener
{
  final CBlockListInfo info;

  FineNewsClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.info.createViews();
    this.info.createViews();
    this.info.showTypeGrid();
    this.info.setup(this.info.parentBlock, "精品资讯", (short)1);
    this.info.hasData = false;
    this.info.showLoading();
    this.info.titleBar.selectItem(paramView);
  }
}
