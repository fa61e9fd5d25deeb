/*
 * Runs the welcome page's data load, then shows its confirm button, in that order.
 */
package cn.galvizo.ui;

final class WelcomeFinishTask implements Runnable {
	final CBlockWelcome welcome;

	WelcomeFinishTask(CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	public final void run() {
		this.welcome.onLoadData();
		this.welcome.showConfirmButton();
	}
}
