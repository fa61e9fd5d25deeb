package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.BlockNavigator;

/**
 * "前往登录" of the pay prompt: closes the prompt and opens the login page.
 */
final class AlertDialogClickRunnable implements DialogInterface.OnClickListener {
	final CBlock block;
	AlertDialogClickRunnable(CBlock block) {
		this.block = block;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BlockNavigator.instance.showLoginBlock();
	}
}
