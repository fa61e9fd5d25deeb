/*
 * Click handler whose only action is the grid's login-opening call.
 */
package cn.galvizo.ui;

import android.view.View;

final class GridOptionClickListener implements View.OnClickListener {
	final CBlockGrid grid;
	GridOptionClickListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final void onClick(View v) {
		grid.openTencentLogin();
	}
}
