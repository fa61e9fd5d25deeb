/*
 * Opens an info-title block for a fixed title with type 400 as the content block and highlights
 * the clicked title-bar item.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

final class MarketEliteClickListener
  implements View.OnClickListener
{
  final CBlockListInfo info;

  MarketEliteClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void onClick(View paramView)
  {
    CBlockInfoTitle localCBlockInfoTitle = (CBlockInfoTitle)CBlockListInfo.inflateBlock(R.layout.cstock_infotitle);
    localCBlockInfoTitle.setup(this.info.parentBlock, "操盘精灵", (short)400);
    // When the shared CBlock.infoItems already holds entries, the new block is marked as having
    // data and needing no refresh.
    if (CBlock.infoItems.size() > 0)
    {
      localCBlockInfoTitle.hasData = true;
      localCBlockInfoTitle.needsRefresh = false;
    }
    localCBlockInfoTitle.setOrientation(1);
    CBlockListInfo.setContentBlock((ViewGroup)localCBlockInfoTitle);
    this.info.titleBar.selectItem(paramView);
    if ((localCBlockInfoTitle != null) && (localCBlockInfoTitle.menuBar != null))
      localCBlockInfoTitle.menuBar.setSelectedItem(localCBlockInfoTitle.newsItem);
  }
}
