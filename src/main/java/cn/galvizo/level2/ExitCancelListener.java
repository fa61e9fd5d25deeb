/*
 * Dialog button listener whose onClick does nothing, so pressing the button runs no code here.
 */
package cn.galvizo.level2;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {

	final CStock stock;
	
	ExitCancelListener(CStock stock) {
		this.stock = stock;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
