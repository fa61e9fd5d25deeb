/*
 * Listens for connectivity broadcasts and, whenever wifi or mobile data reports CONNECTED, asks
 * the owning PushService2 to fetch pushed alerts; the service itself decides whether it is
 * started.
 */
package cn.galvizo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {

	final PushService2 service;

	ConnectivityReceiver(PushService2 service) {
		super();
		this.service = service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final ConnectivityManager connectivityManager1 = (ConnectivityManager) service
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final boolean state1 = connectivityManager1
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
		// mobile network is only checked when wifi is not connected
		final boolean state3 = state1 || connectivityManager1
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;

		// Any change that leaves a network connected triggers a fetch, so repeated broadcasts can
		// queue repeated requests; a disconnect does nothing.
		if (state3) {
			service.requestIfStarted();
		}
	}

}
