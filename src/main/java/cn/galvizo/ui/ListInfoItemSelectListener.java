/*
 * Handles a click on a category list entry. It highlights that entry, makes a copy of the matching
 * BlockItem the info block's current item, and reloads the list.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockItem;

final class ListInfoItemSelectListener
  implements AdapterView.OnItemClickListener
{
  private final Vector items;
  final CBlockListInfo info;

  ListInfoItemSelectListener(CBlockListInfo paramCBlockListInfo, Vector paramVector)
  {
    this.info = paramCBlockListInfo;
    this.items = paramVector;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Positions past the end of items are ignored; with 3 items, position 3 returns at once.
    if (paramInt > -1 + this.items.size())
      return;
    // Every visible child is reset to the normal color before the clicked one is highlighted; each
    // child must be a TextView or the cast throws.
    for (int i = 0; i < paramAdapterView.getChildCount(); i++)
    {
      TextView localTextView = (TextView)paramAdapterView.getChildAt(i);
      localTextView.setTextColor(AppSettings.volumeColor);
    }
    ((TextView)paramView).setTextColor(AppSettings.boardBgColor);
    // The old current item is kept in previousInfo before a copy of the selected item replaces it.
    this.info.previousInfo = this.info.currentInfo;
    this.info.currentInfo = new BlockItem((BlockItem)this.items.get(paramInt));
    this.info.populateList();
    this.info.showLoading();
  }
}
