/*
 * Runnable that only shows the welcome page's confirm button.
 */
package cn.galvizo.ui;

final class WelcomeRefreshTask implements Runnable {
	final CBlockWelcome welcome;

	WelcomeRefreshTask(CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	public final void run() {
		welcome.showConfirmButton();
	}
}
