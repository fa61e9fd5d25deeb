/*
 * Runs on the service's handler thread, recording which download task finished (what 0 for the
 * stock list, 1 for the BK list) and stopping the service once both have.
 */
package cn.galvizo.search.service;

import android.os.Handler;
import android.os.Message;

import cn.galvizo.Stubs;

final class UpdateHandler extends Handler {
	final StockBKUpdateService service;

	UpdateHandler(StockBKUpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			service.stockListDone = true;
			break;
		case 1:
			service.bkDone = true;
			break;
		}

		if (service.stockListDone && service.bkDone) {
			service.stopSelf();
			Stubs.onStop();
		}

	}
}
