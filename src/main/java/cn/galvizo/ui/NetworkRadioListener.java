/*
 * Applies a network radio selection at once to AppSettings.serverMode, AppSettings.serverUrl and
 * the block's proxyMode, before any confirmation; NetworkConfirmListener later compares that
 * proxyMode with the initial one.
 */
package cn.galvizo.ui;

import android.widget.RadioGroup;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class NetworkRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ProxySettingsDialogTask task;

	NetworkRadioListener(ProxySettingsDialogTask task) {
		this.task = task;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {

			// These three ids select serverMode 0 with a fixed server URL; proxyMode becomes 3, 1
			// or 0 respectively.
			if (checkedId == R.id.radio_network_uniwap) {
				AppSettings.serverMode = 0;
				AppSettings.serverUrl = "http://10.0.0.172:80";
				task.block.proxyMode = 3;
			} else if (checkedId == R.id.radio_network_cmwap) {
				AppSettings.serverMode = 0;
				AppSettings.serverUrl = "http://10.0.0.172:80";
				task.block.proxyMode = 1;
			} else if (checkedId == R.id.radio_network_ctwap) {
				AppSettings.serverMode = 0;
				AppSettings.serverUrl = "http://10.0.0.200:80";
				task.block.proxyMode = 0;
			} else if (checkedId == R.id.radio_network_cmnet) {
				AppSettings.serverMode = 1;
				AppSettings.serverUrl = "";
				task.block.proxyMode = 2;
			}

	}
}
