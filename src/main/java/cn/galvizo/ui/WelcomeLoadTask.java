/*
 * Background task that animates the welcome progress bar from 0 to 101 over roughly a second,
 * publishing each step so the progress text is set on the main thread.
 */
package cn.galvizo.ui;

import android.os.AsyncTask;
import android.os.Handler;

public final class WelcomeLoadTask extends AsyncTask {
	final CBlockWelcome welcome;
	private boolean finished;

	public WelcomeLoadTask(CBlockWelcome welcome) {
		this.welcome = welcome;
	}

	private String loadInBackground() {
		if (welcome.handler == null)
			welcome.handler = new Handler();

		welcome.handler.post(new LoadTaskShowRunnable(this));
		finished = false;
		if (welcome.progressBar != null) {

			// 102 steps with a 9 ms sleep each take about 918 ms; an interrupt only cuts that one
			// sleep short.
			for (int i = 0; i <= 101; i++) {
				welcome.progressBar.setProgress(i);
				publishProgress(new Integer[]{i});
				try {
					Thread.sleep(9L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return "success";
		}
		// Without a progress bar nothing is animated and the result is "fail".
		return "fail";
	}

	protected final Object doInBackground(Object[] params) {
		return loadInBackground();
	}

	protected final void onPostExecute(Object result) {
		String str = (String) result;
		CBlockWelcome.onNoopStatic();
		super.onPostExecute(str);
	}

	protected final void onProgressUpdate(Object[] values) {
		Integer[] progress = (Integer[]) values;
		if (welcome.progressText != null)
			welcome.progressText.setText("正在启动程序...");

		super.onProgressUpdate(progress);
	}
}
