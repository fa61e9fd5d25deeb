/*
 * Background thread that waits 45 seconds in two sleeps and then asks the shared BlockNavigator to
 * start a refresh.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockNavigator;

final class DelayedCheckThread extends Thread {

	final CBlock block;

	DelayedCheckThread(CBlock block) {
		this.block = block;
	}


	@Override
	public final void run() {
		try {
			sleep(15000L);
			sleep(30000L);
			BlockNavigator.instance.startRefresh();
		} catch (Exception e) {
			return;
		}

	}
}
