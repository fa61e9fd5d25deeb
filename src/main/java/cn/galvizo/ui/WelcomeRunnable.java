/*
 * Leaves the welcome page: a CBlockMenu parent opens the watchlist frame, any other parent becomes
 * the content block; CStock.skipResume is cleared either way.
 */
package cn.galvizo.ui;

import android.view.ViewGroup;

import cn.galvizo.level2.CStock;

final class WelcomeRunnable implements Runnable {
	final CBlockWelcome welcome;

	WelcomeRunnable(CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	public final void run() {
		if ((this.welcome.parentBlock instanceof CBlockMenu)) 
			CBlockWelcome.openWatchlistFrame();
		else 
			CBlockWelcome.setContentBlock((ViewGroup) this.welcome.parentBlock);
		
		CStock.skipResume = false;
	}
}
