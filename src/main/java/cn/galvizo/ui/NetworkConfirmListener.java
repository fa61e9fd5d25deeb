/*
 * Confirms the network choice made through NetworkRadioListener: a proxyMode that differs from
 * CBlock.initialProxyMode sets a warning loading message and HTTPS-only mode, then the mode is
 * saved as CBlock.savedProxyMode and loading starts.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppSettings;

final class NetworkConfirmListener implements DialogInterface.OnClickListener {
	final ProxySettingsDialogTask task;

	NetworkConfirmListener(ProxySettingsDialogTask task) {
		this.task = task;
	}

	public final void onClick(DialogInterface di, int which) {
		if (task.block.proxyMode != CBlock.initialProxyMode) {
			task.block.loadingMessage = "网络连接被修改,数据请求可能失败...";
			AppSettings.isHttpsOnly = true;
		} else {
			AppSettings.isHttpsOnly = false;
		}
		CBlock.savedProxyMode = task.block.proxyMode;
		task.block.showLoading();
		di.dismiss();
	}
}
