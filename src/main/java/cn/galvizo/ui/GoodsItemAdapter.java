/*
 * Draws the goods block's items as buttons with an icon above a label. Each item is a HashMap
 * whose item_id is a drawable resource id, whose item_name is the label and whose optional
 * item_listener handles clicks.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import java.util.HashMap;

public final class GoodsItemAdapter extends BaseAdapter {
	final CBlockGoods goods;
	Context context = null;
	
	public GoodsItemAdapter(final CBlockGoods goods1, Context context1) {
		goods = goods1;
		context = context1;
	}

	@Override
	public final int getCount() {
		return goods.items.size();
	}

	@Override
	public final Object getItem(int index) {
		// Returns the item's drawable resource id, not its position; getItemId returns the
		// position.
		return ((Integer) ((HashMap) goods.items.get(index)).get("item_id")).intValue();
	}

	@Override
	public final long getItemId(int index) {
		return (long) index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup group) {
		// A position past the end of items returns null instead of throwing.
		if(index >= goods.items.size()) {
			return null;
		}
		HashMap map = (HashMap) goods.items.get(index);
		// A new view is built on every call; convertView is not reused.
		TextView button = new TextView(goods.getContext());
		// The item_id drawable is loaded through the adapter's context and placed above the text
		// at its intrinsic size.
		button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(((Integer) map.get("item_id")).intValue()), null, null);
		button.setTextColor(AppSettings.flatColor);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(13.0f);
		button.setText((String) map.get("item_name"));
		View.OnClickListener clickListener = (View.OnClickListener) map.get("item_listener");
		if(clickListener != null) {
			button.setOnClickListener(clickListener);
		}
		return button;
	}
}
