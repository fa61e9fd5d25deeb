package cn.galvizo.ui;

import com.tencent.emoney.R;

/**
 * Replaces dialog buttons with a single confirm button; does nothing without a dialog.
 */
final class WelcomeDialogTask implements Runnable {
	final CBlockWelcome welcome;

	WelcomeDialogTask(CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	public final void run() {
		if (welcome.dialog != null) {
			welcome.dialog.clearButtons();
			welcome.addButton(R.drawable.caidan, "确定").setOnClickListener(
					new WelcomeOkListener(this));
		}
	}
}
