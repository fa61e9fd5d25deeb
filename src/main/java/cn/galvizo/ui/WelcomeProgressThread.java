/*
 * Counts up to 99 seconds while CStock.initialized stays true, calling startRequest periodically,
 * then posts a WelcomeStartTask through the welcome handler if progress has started.
 */
package cn.galvizo.ui;

import cn.galvizo.level2.CStock;

final class WelcomeProgressThread extends Thread {
	final CBlockWelcome welcome;
	protected int seconds = 0;

	WelcomeProgressThread(CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	public final void run() {
		try {
			// Losing initialization at either check ends the thread with nothing posted; requests
			// fire at 20, 40, 60 and 80 seconds.
			while (seconds < 99) {
				if (!CStock.initialized)
					return;
			
				seconds++;
				sleep(1000L);
				// every 20 seconds, request again while still initialized
				if (seconds % 20 == 0) {
					if (!CStock.initialized)
						return;
					welcome.startRequest();
				}
				}
			
			if (welcome.progressStarted && CStock.initialized&&welcome.handler!=null){ 
				welcome.handler.post(new WelcomeStartTask(this));
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
