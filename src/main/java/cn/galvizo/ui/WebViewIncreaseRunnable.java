/*
 * Posted by WebViewIncreaseListener; it reloads the owning web view block after the offset change.
 */
package cn.galvizo.ui;

final class WebViewIncreaseRunnable implements Runnable {

	final WebViewIncreaseListener owner;

	WebViewIncreaseRunnable(final WebViewIncreaseListener webviewincreaselistener)
	{
		owner = webviewincreaselistener;
	}

	@Override
	public final void run()
	{
		owner.block.onLoadData();
	}
}
