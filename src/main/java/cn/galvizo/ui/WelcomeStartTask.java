/*
 * Posted by WelcomeProgressThread; calls the welcome block's onBack, then onResumeTarget.
 */
package cn.galvizo.ui;

final class WelcomeStartTask implements Runnable {
	final WelcomeProgressThread task;

	WelcomeStartTask(WelcomeProgressThread welcomeprogressthread) {
		task = welcomeprogressthread;
	}

	public final void run() {
		task.welcome.onBack();
		task.welcome.onResumeTarget();
	}
}
