/*
 * Click listener that exits the app through CStock.exitApp, ignoring the dialog and the button
 * index.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

final class ExitOkListener implements DialogInterface.OnClickListener {

	final CStock stock;
	
	ExitOkListener(CStock stock) {
		this.stock = stock;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CStock.exitApp();
	}

}
