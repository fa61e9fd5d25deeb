/*
 * Opens a CBlockInfoText for one item of an InfoItem array and makes it the content block. A null
 * array makes the click do nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

import cn.galvizo.BlockNavigator;
import cn.galvizo.InfoItem;

final class InfoTextClickListener
  implements View.OnClickListener
{
  private final InfoItem[] infos;
  final CBlockListInfo info;
  private final int index;
  private final String title;

  InfoTextClickListener(CBlockListInfo paramCBlockListInfo, InfoItem[] paramArrayOfInfoItem, int paramInt, String paramString)
  {
    this.info = paramCBlockListInfo;
    this.infos = paramArrayOfInfoItem;
    this.index = paramInt;
    this.title = paramString;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.infos == null)
      return;
    // The text block's parent is the navigator's current block rather than this CBlockListInfo;
    // only stockInfo is taken from the info block.
    CBlockInfoText localCBlockInfoText = (CBlockInfoText)CBlockListInfo.inflateBlock(R.layout.cstock_infotext);
    localCBlockInfoText.initWithItems(BlockNavigator.instance.currentBlock, this.infos, this.index, this.title);
    localCBlockInfoText.stockInfo = this.info.stockInfo;
    // index must lie inside infos, or this line throws ArrayIndexOutOfBoundsException.
    localCBlockInfoText.currentTitle = this.infos[this.index].title;
    localCBlockInfoText.currentItem = this.infos[this.index];
    // onDataChanged runs only after stockInfo, currentTitle and currentItem are set, so it works
    // from the clicked item.
    localCBlockInfoText.onDataChanged();
    CBlockListInfo.setContentBlock((ViewGroup)localCBlockInfoText);
    // The news menu entry is selected after the block becomes the content block.
    localCBlockInfoText.selectMenuView(localCBlockInfoText.newsItem);
  }
}
