/*
 * Click handler that opens an AlertDialog asking for confirmation, with GridSyncConfirmYesListener
 * on the positive button and GridSyncConfirmNoListener on the negative one.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;

final class GridSyncConfirmClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridSyncConfirmClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		// Yes closes the login strip for good; No only closes.
		new AlertDialog.Builder(grid.getContext()).setMessage("\u60a8\u786e\u5b9a\u4e0d\u540c\u6b65\u81ea\u9009\u80a1\u5417\uff1f")
			.setPositiveButton("\u786e\u5b9a", new GridSyncConfirmYesListener(this))
			.setNegativeButton("\u53d6\u6d88", new GridSyncConfirmNoListener(this))
			.create().show();
	}
}
