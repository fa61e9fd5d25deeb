/*
 * Opens an info-title block for a fixed title with type 300, laid out vertically, as the content
 * block. It then highlights the clicked item in the info block's title bar.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

final class LiveBroadcastClickListener
  implements View.OnClickListener
{
  final CBlockListInfo info;

  LiveBroadcastClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void onClick(View paramView)
  {
    CBlockInfoTitle localCBlockInfoTitle = (CBlockInfoTitle)CBlockListInfo.inflateBlock(R.layout.cstock_infotitle);
    // The new block is attached to this info block's parent, not to this block.
    localCBlockInfoTitle.setup(this.info.parentBlock, "股市直播", (short)300);
    localCBlockInfoTitle.setOrientation(1);
    CBlockListInfo.setContentBlock((ViewGroup)localCBlockInfoTitle);
    this.info.titleBar.selectItem(paramView);
    // The menu selection is skipped when the new block has no menuBar.
    if ((localCBlockInfoTitle != null) && (localCBlockInfoTitle.menuBar != null))
      localCBlockInfoTitle.menuBar.setSelectedItem(localCBlockInfoTitle.newsItem);
  }
}
