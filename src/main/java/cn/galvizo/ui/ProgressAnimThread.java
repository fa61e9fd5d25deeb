/*
 * Animation thread that raises the static CBlock.progressValue by 2 every 100 ms until it reaches
 * progressLimit, then counts progressTicks every 500 ms.
 */
package cn.galvizo.ui;

public final class ProgressAnimThread extends Thread {

	public boolean stopped;

	public ProgressAnimThread() {
		super();
	}

	public final void run() {
		try {
			while (true) {
				int sleep = 100;
				if (CBlock.progressValue >= CBlock.progressLimit)
					sleep = 500;
				sleep(sleep);
				// stopped is checked only after each sleep, so a stop takes effect within one
				// sleep period.
				if (stopped)
					return;
				if (CBlock.progressValue < CBlock.progressLimit)
					CBlock.progressValue += 2F;
				else
					CBlock.progressTicks++;
				// Once progressTicks is more than 5 past progressBase, it is forced to 999; for
				// example, with base 0 this happens at tick 6.
				if (CBlock.progressTicks - CBlock.progressBase > 5)
					CBlock.progressTicks = 999;
			}
		} catch (Exception e) {
			return;
		}

	}
}
