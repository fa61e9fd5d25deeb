/*
 * Replaces the welcome menu bar's items with a single "确定" item that opens the watchlist frame;
 * does nothing when there is no menu bar.
 */
package cn.galvizo.ui;

import com.tencent.emoney.R;

final class WelcomeDialogTask implements Runnable {
	final CBlockWelcome welcome;

	WelcomeDialogTask(CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	public final void run() {
		if (welcome.menuBar != null) {
			welcome.menuBar.clear();
			welcome.createMenuItem(R.drawable.caidan, "确定").setOnClickListener(
					new WelcomeOkListener(this));
		}
	}
}
