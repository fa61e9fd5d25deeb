/*
 * List adapter for add-to-watchlist search results: each row shows two text fields from its data
 * map, marks stocks already saved with a distinct add-button image, and wires the row button to
 * add that result. Rows are matched to block.items by position, so data and block.items must be in
 * the same order.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockItem;

import com.tencent.emoney.R;

import java.util.HashMap;
import java.util.List;

final class ZXGAddAdapter extends SimpleAdapter {
	final CBlockZXGAdd block;
	private int[] toViewIds;
	private List data;
	private int layoutRes;
	private String[] fromKeys;

	public ZXGAddAdapter(CBlockZXGAdd block, Context context, List data,
			int layoutRes, String[] fromKeys, int[] toViewIds) {
		super(context, data, layoutRes, fromKeys, toViewIds);
		this.block = block;
		this.data = data;
		this.layoutRes = layoutRes;
		this.fromKeys = fromKeys;
		this.toViewIds = toViewIds;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		Context context = block.getContext();
		LayoutInflater layoutinflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		// A new row is inflated on every call, so no recycled view carries over an earlier row's
		// image.
		view = layoutinflater.inflate(layoutRes, viewgroup, false);
		HashMap hashmap = (HashMap) data.get(i);
		TextView textview = (TextView) view.findViewById(toViewIds[0]);
		if (textview != null)
			textview.setText((CharSequence) hashmap.get(fromKeys[0]));
		TextView textview1 = (TextView) view.findViewById(toViewIds[1]);
		if (textview1 != null)
			textview1.setText((CharSequence) hashmap.get(fromKeys[1]));
		if (block.items != null && i < block.items.size() && i >= 0) {
			StockItem stockitem = (StockItem) block.items.get(i);
			// A negative index counts as absent; the stock is looked up first in
			// AppSettings.stockNameCache, then in block.extraItems.
			int j = AppSettings.indexOfId(AppSettings.stockNameCache,
					stockitem.id);
			if (j < 0)
				j = AppSettings.indexOfId(block.extraItems, stockitem.id);
			if (j >= 0 && view != null) {
				ImageView imageview = (ImageView) view
						.findViewById(block.itemViewIds[2]);
				imageview.setImageResource(R.drawable.zxg_add_search_result_addbtn_bg_g);
			}
		}
		// The listener captures this row view and position so the add acts on the row that was
		// clicked.
		View button = view.findViewById(toViewIds[2]);
		if (button != null)
			button.setOnClickListener(new ZXGAddItemButtonListener(this, view,
					i));
		return view;
	}
}
