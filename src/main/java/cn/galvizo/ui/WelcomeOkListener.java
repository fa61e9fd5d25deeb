/*
 * Click handler for the welcome menu's OK item; opens the watchlist frame statically, ignoring the
 * view.
 */
package cn.galvizo.ui;

import android.view.View;

final class WelcomeOkListener implements View.OnClickListener {
	final WelcomeDialogTask task;

	WelcomeOkListener(WelcomeDialogTask welcomedialogtask) {
		task = welcomedialogtask;
	}

	public final void onClick(View view) {
		CBlockWelcome.openWatchlistFrame();
	}
}
