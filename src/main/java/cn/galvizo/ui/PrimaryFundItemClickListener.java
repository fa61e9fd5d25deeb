/*
 * Opens a stock grid under a fixed title for one fund entry. names and codes are parallel arrays
 * indexed by list position.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.emoney.R;

final class PrimaryFundItemClickListener
  implements AdapterView.OnItemClickListener
{
  private final short[] codes;
  final CBlockList list;
  private final String[] names;

  PrimaryFundItemClickListener(CBlockList paramCBlockList, String[] paramArrayOfString, short[] paramArrayOfShort)
  {
    this.list = paramCBlockList;
    this.names = paramArrayOfString;
    this.codes = paramArrayOfShort;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    CBlockGrid localCBlockGrid = (CBlockGrid)CBlockList.inflateBlock(R.layout.cstock_grid);
    Object localObject = this.names[paramInt];
    // The name is cut at the first "(" only when that is past position 0, so "ABC(9)" shows as
    // "ABC".
    int i = ((String)localObject).indexOf("(");
    if (i > 0)
      localObject = ((String)localObject).substring(0, i);
    // Unlike FundItemClickListener, this uses setBlock with a fixed title, type 20 and a final
    // argument of 1.
    localCBlockGrid.setBlock(this.list, "主力资金", this.codes[paramInt], (String)localObject, (short)20, 1);
    CBlockList.setContentBlock((ViewGroup)localCBlockGrid);
  }
}
