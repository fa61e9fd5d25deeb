/*
 * On dialog dismissal, exits the whole app through CStock.exitApp when the shared BlockNavigator
 * has no current block to return to.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

import cn.galvizo.BlockNavigator;

final class DismissListener implements DialogInterface.OnDismissListener {

	final CStock stock;
	
	DismissListener(CStock stock) {
		this.stock = stock;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
	  if (BlockNavigator.instance.currentBlock == null)
		  CStock.exitApp();
	}

}
