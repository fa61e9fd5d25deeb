/*
 * Binds rows of the watchlist edit list: the name and a second text from each data map, a delete
 * control, an alert button and a switch whose on state means the row's position is in
 * block.pendingRemovals. Switch clicks go to ZXGEditCheckListener, which applies the same two
 * looks, and the delete control calls block.removeAt. Rows are recycled, so every bind resets all
 * of a row's state and listeners.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.HashMap;
import java.util.List;

final class ZXGEditAdapter extends SimpleAdapter {
	final CBlockZXGEdit block;
	private Context context;
	private List items;
	private int layoutId;
	/**
	 * Also read by ZXGEditAlertListener, which takes the stock id from keys[2]; at least three
	 * keys and five view ids are used.
	 */
	String[] keys;
	private int[] viewIds;

	public ZXGEditAdapter(CBlockZXGEdit block, Context context1,
			List items1, String[] keys1,
			int[] viewIds1) {
		super(context1, items1, R.layout.cstock_zxg_eidt_list_item, keys1,
				viewIds1);
		this.block = block;
		context = context1;
		items = items1;
		layoutId = R.layout.cstock_zxg_eidt_list_item;
		keys = keys1;
		viewIds = viewIds1;
	}

	public final int getCount() {
		return super.getCount();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		// A recycled view is reused; the layout is inflated only for a new row.
		if (view == null) {
			LayoutInflater layoutinflater = (LayoutInflater) context
					.getSystemService("layout_inflater");
			view = layoutinflater.inflate(layoutId, viewgroup, false);
		}
		// A position past the end of items returns the view unbound.
		if (items != null && items.size() > i) {
			HashMap hashmap = (HashMap) items.get(i);
			if (hashmap != null) {
				TextView textview = (TextView) view.findViewById(viewIds[1]);
				textview.setTextColor(AppSettings.flatColor);
				textview.setTextSize(AppSettings.lineHeight);
				String s = (String) hashmap.get(keys[0]);
				if (s != null)
					textview.setText(s);

				TextView textview1 = (TextView) view.findViewById(viewIds[2]);
				textview1.setTextColor(AppSettings.ma5Color);
				textview1.setTextSize(AppSettings.lineHeight);

				String s1 = (String) hashmap.get(keys[1]);
				if (s1 != null)
					textview1.setText(s1);
				View view1 = view.findViewById(viewIds[3]);
				if (view1 != null)
					view1.setOnClickListener(new ZXGEditDeleteListener(this, i));

				TextView textview2 = (TextView) view
						.findViewById(viewIds[4]);
				CheckBox checkbox = (CheckBox) view
						.findViewById(viewIds[0]);
				if (checkbox != null) {
					// Both branches set tag, text, background and switch drawable, so a recycled
					// row never keeps the other state's look; pending rows show "删除" with the
					// delete drawable.
					if (!block.pendingRemovals.contains(i)) {
						view1.setTag(Integer.valueOf(R.drawable.grabber));
						textview2.setText("");
						textview2
								.setBackgroundDrawable(block.getResources()
										.getDrawable(R.drawable.grabber));
						checkbox.setButtonDrawable(R.drawable.zxg_edit_switch_off);
					} else {

						view1.setTag(Integer.valueOf(R.drawable.zxg_edit_del));
						textview2.setText("删除");
						textview2.setBackgroundDrawable(block.getResources()
								.getDrawable(R.drawable.zxg_edit_del));
						checkbox.setButtonDrawable(R.drawable.zxg_edit_switch_on);
					}
					// New listeners are attached on each bind so they carry this row's current
					// position.
					checkbox.setOnClickListener(new ZXGEditCheckListener(this,
							i, view1, textview2));
				}
				TextView textview3 = (TextView) view
						.findViewById(R.id.ZXG_Edit_List_Item_alert);
				if (textview3 != null)
					textview3.setOnClickListener(new ZXGEditAlertListener(this,
							hashmap, s));
			}
		}
		return view;
	}

}
