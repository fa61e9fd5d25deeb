/*
 * Forwards list item clicks to the info block's openInfoText with the clicked row view; position
 * and id are ignored.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

final class ListInfoItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CBlockListInfo info;

  ListInfoItemClickListener(CBlockListInfo paramCBlockListInfo)
  {
    this.info = paramCBlockListInfo;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.info.openInfoText(paramView);
  }
}
