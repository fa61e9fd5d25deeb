package cn.galvizo.ui;

/**
 * The block field must be set before start, or the check throws and is swallowed.
 */
final class CBlockTimerThread extends Thread {

	CBlock block;
	CBlockTimerThread() {
		
	}

	public final void run() {
		try {
			// Fires after 5 seconds only if no newer timer thread has replaced this one.
			sleep(5000L);
			// only act if no newer timer thread has replaced this one
			if (block.timerThread == this)
				CBlock.onNoop3();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

	}
}
