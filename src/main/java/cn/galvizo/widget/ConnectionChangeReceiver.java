/*
 * Reacts to connectivity broadcasts for an UpdateService. Connected Wi-Fi sets server mode 1.
 * Otherwise a connected mobile network re-initialises the server URL. Either case enables
 * RequestThread and asks the service for an update, while no connection disables requests and
 * shows a long toast.
 */
package cn.galvizo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;

final class ConnectionChangeReceiver extends BroadcastReceiver {

	final UpdateService	service;

	ConnectionChangeReceiver(UpdateService updateService) {
		service = updateService;
	}

	final String	tag	= "ConnectionChangeReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		boolean isOK = false;
		// Reads the Wi-Fi and mobile states through the service's own context, not the broadcast's
		// context.
		final ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context
				.CONNECTIVITY_SERVICE);
		final NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (NetworkInfo.State.CONNECTED == wifiState) {
			AppSettings.serverMode = 1;
			isOK = true;
		} else {
			final NetworkInfo.State mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == mobileState) {
				isOK = true;
				try {
					// Any exception is swallowed, so requests are still enabled and an update is
					// requested.
					AppSettings.initServerUrl(service);
				} catch (Exception e) {
					
				}
			} else {
				isOK = false;
			}
		}

		if (isOK) {
			RequestThread.enabled = true;
			service.requestUpdate();
		} else {
			RequestThread.enabled = false;
			final Toast t = Toast.makeText(service.getApplicationContext(), "您的网络连接已中断",
					Toast.LENGTH_LONG);
			t.show();
		}
		// Leaves only 0 or 1: a mode of 2 becomes 1, and 0 is kept.
		if (AppSettings.serverMode != 0
				&& AppSettings.serverMode != 1) {
			AppSettings.serverMode = 1;
		}

	}

}
