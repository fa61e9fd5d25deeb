/*
 * Makes the welcome page's progress bar and progress text visible (0 is View.VISIBLE);
 * WelcomeLoadTask posts it through the welcome handler before animating progress.
 */
package cn.galvizo.ui;

final class LoadTaskShowRunnable implements Runnable {
	final WelcomeLoadTask task;

	LoadTaskShowRunnable(WelcomeLoadTask welcomeloadtask) {
		task = welcomeloadtask;
	}

	public final void run() {
		if (task.welcome.progressBar != null)
			task.welcome.progressBar.setVisibility(0);
		if (task.welcome.progressText != null)
			task.welcome.progressText.setVisibility(0);
	}
}
