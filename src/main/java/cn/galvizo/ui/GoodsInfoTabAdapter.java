/*
 * Draws the goods-info block's gridItems as one-line, underlined text tabs. Each item is a HashMap
 * with item_id, item_name and an optional item_listener. The tab whose position equals the block's
 * tabIndex gets AppSettings.boardBgColor and the others volumeColor, the same colors
 * GoodsInfoTabClickListener applies on a click.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.HashMap;

public final class GoodsInfoTabAdapter extends BaseAdapter {
	final CBlockGoodsInfo info;
	Context context = null;
	
	public GoodsInfoTabAdapter(final CBlockGoodsInfo info1, Context context1) {
		info = info1;
		context = context1;
	}

	@Override
	public final int getCount() {
		return info.gridItems.size();
	}

	@Override
	public final Object getItem(int index) {
		// Unboxes item_id; a missing key throws NullPointerException.
		return ((Integer) ((HashMap) info.gridItems.get(index)).get("item_id")).intValue();
	}

	@Override
	public final long getItemId(int index) {
		return (long) index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup group) {
		// A position past the end of gridItems returns null instead of throwing.
		if(index >= info.gridItems.size()) {
			return null;
		}
		HashMap map = (HashMap) info.gridItems.get(index);
		// A new TextView is built on every call; the recycled view argument is not used.
		TextView textView = (TextView)new TextView(info.getContext());

		if (index == info.tabIndex){
			textView.setTextColor(AppSettings.boardBgColor);
		}else{
			textView.setTextColor(AppSettings.volumeColor);
		}
		textView.setGravity(Gravity.CENTER);
		// Size is lineHeight minus 2 in scaled pixels, e.g. 16 gives 14.
		textView.setTextSize(AppSettings.lineHeight-2);
		textView.setMaxLines(1);
		textView.setPadding(2, 2, 2, 2);
		textView.setBackgroundResource(R.drawable.shape81);
		

		textView.setText((Html.fromHtml("<u style=\"border-bottom:4px solid #000;\">"+(String) map.get("item_name")+"</u>")));
		// A tab without item_listener is drawn but does nothing when clicked.
		View.OnClickListener clickListener = (View.OnClickListener) map.get("item_listener");
		if(clickListener != null) {
			textView.setOnClickListener(clickListener);
		}
		return textView;
	}
}
