/*
 * Binds the alert history in CBlockSystemAlertHistory.alertRecords to a list view, where each
 * entry is a Map. Its "Item_Date" value becomes the row header, and its "Item_Records" list of
 * AlertRecord objects becomes stacked sub-rows. Each sub-row gets its own
 * AlertHistoryItemClickListener. The adapter keeps no copy of the list and reads the block's list
 * on every call.
 */
package cn.galvizo.ui.system;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.emoney.R;

import java.util.List;
import java.util.Map;

final class AlertHistoryAdapter extends BaseAdapter 
{
	final CBlockSystemAlertHistory historyBlock;

	AlertHistoryAdapter(CBlockSystemAlertHistory systemalerthistory)
	{
		historyBlock = systemalerthistory;
	}

	@Override
	public int getCount()
	{
		return historyBlock.alertRecords.size();
	}
	
	@Override
	public Object getItem(int i)
	{
		return historyBlock.alertRecords.get(i);
	}
	
	@Override
	public long getItemId(int i)
	{
		// The id is just the position, so ids shift when entries are inserted or removed.
		return i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		// A fresh row is inflated on every call instead of reusing view, so sub-rows added below
		// never pile up on a recycled row.
		view = CBlockSystemAlertHistory.inflate(historyBlock.getContext(), R.layout.tx_layout_alerthistory_item, null);
		// String.valueOf turns a missing date into the text "null". A missing "Item_Records" list
		// fails at the size call, so each map must hold one.
		Map map = (Map)historyBlock.alertRecords.get(i);
		((TextView)view.findViewById(R.id.alerthistory_item_tv_date)).setText(String.valueOf(map.get("Item_Date")));
		LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.alerthistory_item_ll_content);
		List list = (List)map.get("Item_Records");
		for(int j = 0; j < list.size(); j++)
		{
			AlertRecord alertrecord = (AlertRecord)list.get(j);
			boolean flag = false;
			if(j != list.size() -1)
			{
				flag = true;
			}
			
			View view1 = CBlockSystemAlertHistory.inflate(historyBlock.getContext(), R.layout.tx_layout_alerthistory_subitem, null);
			((TextView)view1.findViewById(R.id.alerthistory_item_stockname)).setText(alertrecord.stockName);
			((TextView)view1.findViewById(R.id.alerthistory_item_alerttime)).setText(alertrecord.alertTime);
			((TextView)view1.findViewById(R.id.alerthistory_item_alertcontent)).setText(alertrecord.alertContent);
			// Each sub-row is full width (-1, MATCH_PARENT) and as tall as its content (-2,
			// WRAP_CONTENT).
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
			linearlayout.addView(view1, layoutparams);
			// divider line after every record but the last
			if(flag)
			{
				// A divider is a plain LinearLayout, full width and 2 pixels high. Three records
				// give three sub-rows and two dividers.
				LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, 2);
				LinearLayout linearlayout1 = new LinearLayout(historyBlock.getContext());
				linearlayout1.setBackgroundResource(R.color.line_bg);
				linearlayout.addView(linearlayout1, layoutparams1);
			}
			// The listener captures this row's record, so a click opens that record's stock.
			view1.setOnClickListener(new AlertHistoryItemClickListener(this, alertrecord));
		}

		return view;
	}
}
