/*
 * Turns each HashMap row of a CBlockListInfo's gridViewData into a single-line tab TextView. Rows
 * hold "item_id", "item_name" and "item_listener" entries. The adapter keeps no copy of the rows:
 * getCount, getItem and getView all read the live list, so they see whatever it holds when called.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.emoney.R;

import cn.galvizo.AppSettings;

import java.util.HashMap;

public final class BlockTabAdapter extends BaseAdapter
{
  Context context = null;
  final CBlockListInfo info;

  public BlockTabAdapter(CBlockListInfo paramCBlockListInfo, Context paramContext)
  {
    this.info = paramCBlockListInfo;
    this.context = paramContext;
  }

  @Override
  public final int getCount()
  {
    return this.info.gridViewData.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // The Integer under "item_id" is unboxed and then boxed again as the returned Object, so a row
    // without that key throws a NullPointerException.
    return ((Integer)((HashMap)this.info.gridViewData.get(paramInt)).get("item_id")).intValue();
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView;
    // A position past the end of the list yields null instead of a view.
    if (paramInt >= this.info.gridViewData.size())
    {
      localTextView = null;
    }
    else
    {
      // A fresh TextView is built on every call and the recycled paramView is ignored, so styling
      // never carries over from an earlier row.
      localTextView = new TextView(this.info.getContext());
      // Gravity 17 is Gravity.CENTER; the text size follows AppSettings.lineHeight, so it changes
      // when that setting changes.
      localTextView.setGravity(17);
      localTextView.setTextSize(AppSettings.lineHeight);
      localTextView.setMaxLines(1);
      localTextView.setBackgroundResource(R.drawable.shape81);
      localTextView.setPadding(2, 2, 2, 2);
      localTextView.setTextColor(AppSettings.volumeColor);
      HashMap localHashMap = (HashMap)this.info.gridViewData.get(paramInt);
      // An empty row, or no currentInfo to compare against, leaves a styled tab with no text and
      // no click handler.
      if ((localHashMap != null) && (localHashMap.size() > 0) && (this.info.currentInfo != null))
      {
        localTextView.setText((String)localHashMap.get("item_name"));
        // The tab whose name equals currentInfo's name is recolored to mark it as the selected
        // one.
        if (this.info.currentInfo.getName().equals((String)localHashMap.get("item_name")))
          localTextView.setTextColor(AppSettings.boardBgColor);
        Object localObject = localHashMap.get("item_listener");
        if (localObject != null)
        {
          // A stored value that is not a View.OnClickListener fails the cast; the exception is
          // swallowed and the tab simply gets no handler.
          try
          {
            localTextView.setOnClickListener((View.OnClickListener)localObject);
          }
          catch (Exception localException)
          {
          }
        }
      }
    }
    return localTextView;
  }
}
