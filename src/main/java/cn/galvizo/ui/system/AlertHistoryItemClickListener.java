/*
 * Opens one stock from an alert record shown in a sub-row. It builds a StockInfo from the record's
 * id and name and hands it to the history block's openGoodSetsSingle.
 */
package cn.galvizo.ui.system;

import android.view.View;

import cn.galvizo.StockInfo;

final class AlertHistoryItemClickListener implements View.OnClickListener
{
	private final AlertRecord record;
	final AlertHistoryAdapter adapter;

	 AlertHistoryItemClickListener(AlertHistoryAdapter alerthistoryadapter, AlertRecord alertrecord)
	{
		adapter = alerthistoryadapter;
		record = alertrecord;
	}

	@Override
	public final void onClick(View view)
	{
		// stockId must be a decimal integer string, such as "600000", which becomes 600000. A null
		// or non-numeric id makes Integer.parseInt throw.
		StockInfo stockinfo = new StockInfo(Integer.parseInt(record.stockId), record.stockName);
		adapter.historyBlock.openGoodSetsSingle(stockinfo);
	}
}
