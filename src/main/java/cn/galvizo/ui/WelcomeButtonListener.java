/*
 * Click handler that opens the watchlist frame through a static call, ignoring the clicked view.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeButtonListener implements View.OnClickListener {
	final CBlockWelcome welcome;

	WelcomeButtonListener(CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	public final void onClick(View view) {
		CBlockWelcome.openWatchlistFrame();
	}
}
