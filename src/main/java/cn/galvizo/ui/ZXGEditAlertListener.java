/*
 * Opens a CBlockSetAlert page for the row's stock when CBlockZXGEdit has an account id; otherwise
 * the edit block opens its login.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.StockInfo;

import com.tencent.emoney.R;

import java.util.HashMap;

final class ZXGEditAlertListener implements View.OnClickListener {
	final ZXGEditAdapter adapter;
	private final HashMap item;
	private final String name;

	ZXGEditAlertListener(ZXGEditAdapter adapter, HashMap item,
			String name) {
		this.adapter = adapter;
		this.item = item;
		this.name = name;
	}

	public final void onClick(View v) {
		if (CBlockZXGEdit.hasAccountId()) {
			CBlockSetAlert alert = (CBlockSetAlert) CBlockZXGEdit.inflateBlock(R.layout.tx_layout_setalert);
			// The stock id comes from the row map under keys[2] and must be a decimal string, or
			// Integer.parseInt throws NumberFormatException.
			alert.setStockInfo(new StockInfo(Integer.parseInt((String) this.item.get(adapter.keys[2])), this.name));
			alert.parentBlock = this.adapter.block;
			CBlockZXGEdit.setContentBlock((ViewGroup) alert);
		} else
			this.adapter.block.openTencentLogin();
	}

}
