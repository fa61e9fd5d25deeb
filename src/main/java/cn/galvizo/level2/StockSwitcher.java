/*
 * Broadcast receiver that refreshes the current block of CStock and logs the receipt when the
 * alert-push action arrives; intents with any other action are ignored.
 */
package cn.galvizo.level2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class StockSwitcher extends BroadcastReceiver {
	
	final CStock stock;
	
	StockSwitcher(CStock stock) {
		
		super();
		
		this.stock = stock;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("cn.galvizo.tencent.ALERTPUSH")) {

			stock.refreshCurrentBlock();
		  	
			Log.v("DEV", "收到广播...");
		}
	  
	}
}
