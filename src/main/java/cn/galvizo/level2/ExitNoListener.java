/*
 * Dialog click listener with an empty onClick; the button press triggers no action of its own.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

final class ExitNoListener implements DialogInterface.OnClickListener {

	final CStock stock;
	
	ExitNoListener(CStock stock) {
		this.stock = stock;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
