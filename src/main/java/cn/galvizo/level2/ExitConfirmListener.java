/*
 * Dialog button listener that calls CStock.exitApp on click, whichever button index it receives.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final CStock stock;
	
	ExitConfirmListener(CStock stock) {
		this.stock = stock;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CStock.exitApp();
	}

}
