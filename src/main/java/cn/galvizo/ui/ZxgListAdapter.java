/*
 * Watchlist row adapter in which each list entry is a HashMap whose zxg_goods key holds a
 * StockItem. getView fills a czxg_list row with the item's formatted code and its name, and syncs
 * the checkbox with StockItem.checked. It then attaches a ZxgCheckListener to the checkbox and a
 * ToggleClickListener to the row; both reach the owner block through this adapter.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.StockInfo;
import cn.galvizo.StockItem;

import com.tencent.emoney.R;

import java.util.HashMap;
import java.util.List;

public final class ZxgListAdapter extends SimpleAdapter {
	final CBlockAddZXG owner;
	protected int gravity = Gravity.CENTER;
	protected int textColor = AppSettings.flatColor;
	protected List items = null;

	public ZxgListAdapter(CBlockAddZXG appsetting, Context context, List list, String s[], int ai[]) {
		super(context, list, R.layout.czxg_list, s, ai);
		this.owner = appsetting;
		this.items = list;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {

			// With an Activity context, a new row is inflated on every call and convertView is
			// ignored; otherwise the passed view is reused as it is.
			Context context = owner.getContext();
			View itemView;
			if(context instanceof Activity)
				itemView = ((Activity)context).getLayoutInflater().inflate(R.layout.czxg_list, viewgroup, false);
			else
				itemView = view;

			if (itemView instanceof LinearLayout) {
				LinearLayout linearlayout = (LinearLayout) itemView;
				HashMap hashmap = null;
				// An index past the end of the list leaves the row unfilled instead of throwing.
				if (items != null && items.size() > i)
					hashmap = (HashMap) items.get(i); 

				if(hashmap != null)
				{
					StockItem stock = (StockItem) hashmap
							.get("zxg_goods");
					String s = stock.name;
					int j = stock.id;
					// The code text comes from a temporary StockInfo keyed by the stock id, read
					// through a CellPainter of type -2, whose getText renders the value that is
					// returned.
					StockInfo stockinfo = new StockInfo();
					CellPainter pricecell = new CellPainter(null);
					stockinfo.code = j;
					pricecell.type = -2;
					pricecell.value = stockinfo.getValue(pricecell.type);

					TextView textview;
					textview = (TextView) linearlayout
							.findViewById(R.id.zxg_code);
					textview.setTextColor(AppSettings.ma5Color);
					textview.setTextSize(AppSettings.lineHeight);
					textview.setText(pricecell.getText());
					
					textview = (TextView) linearlayout
							.findViewById(R.id.zxg_name);
					textview.setTextColor(AppSettings.flatColor);
					textview.setTextSize(AppSettings.lineHeight);				
					textview.setText(s);
					CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.addzxg_radio);
					// The state is set before this row's ZxgCheckListener is attached, so setting
					// it does not invoke that listener.
					checkBox.setChecked(stock.checked);
					if (checkBox != null) {
						checkBox.setOnCheckedChangeListener(new ZxgCheckListener(this, stock));
					}
					Integer changekey = Integer.valueOf(j);
					linearlayout.setOnClickListener(new ToggleClickListener(this,
							stock, linearlayout));
				}
			}
		return itemView;
	}
}
