/*
 * Opens a stock grid with code 17 under the list, laid out vertically, and highlights the clicked
 * sub-title item.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.emoney.R;

final class SortGridOpenListener
  implements View.OnClickListener
{
  final CBlockList list;

  SortGridOpenListener(CBlockList paramCBlockList)
  {
    this.list = paramCBlockList;
  }

  @Override
  public final void onClick(View paramView)
  {
    CBlockGrid localCBlockGrid = (CBlockGrid)CBlockList.inflateBlock(R.layout.cstock_grid);
    localCBlockGrid.setBlockSimple(this.list, (short)17, "", (short)0);
    localCBlockGrid.setOrientation(1);
    CBlockList.setContentBlock((ViewGroup)localCBlockGrid);
    this.list.subTitleBar.selectItem(paramView);
  }
}
