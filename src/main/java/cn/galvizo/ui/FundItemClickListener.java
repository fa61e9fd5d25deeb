/*
 * Opens a stock grid for one fund entry. names and codes are parallel arrays indexed by list
 * position, and each name is cut at its first "(" before display.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.emoney.R;

final class FundItemClickListener
  implements AdapterView.OnItemClickListener
{
  private final short[] codes;
  final CBlockList list;
  private final String[] names;

  FundItemClickListener(CBlockList paramCBlockList, String[] paramArrayOfString, short[] paramArrayOfShort)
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
    // For example, "ABC(123)" becomes "ABC". A name that starts with "(" gives index 0, fails the
    // i > 0 test and stays whole; a name without "(" is also kept as is.
    int i = ((String)localObject).indexOf("(");
    if (i > 0)
      localObject = ((String)localObject).substring(0, i);
    // The grid is set up with the clicked position's code and type 42, with the CBlockList as its
    // parent.
    localCBlockGrid.setBlockSimple(this.list, this.codes[paramInt], (String)localObject, (short)42);
    CBlockList.setContentBlock((ViewGroup)localCBlockGrid);
  }
}
