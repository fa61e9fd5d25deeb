/*
 * Delayed step posted by PushService2.scheduleStart: when run, it sends a START intent, which
 * re-arms the repeating alarm.
 */
package cn.galvizo.push;

import android.content.Context;

final class ReconnectTask implements Runnable {

	final PushService2 service;
	private final Context context;

	ReconnectTask(PushService2 service, Context context) {
		super();
		this.service = service;
		this.context = context;
	}

	public final void run() {
		service.startPushService(context);
	}

}
