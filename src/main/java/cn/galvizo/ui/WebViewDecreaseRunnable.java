/*
 * Posted by WebViewDecreaseListener; it reloads the owning web view block after the offset change.
 */
package cn.galvizo.ui;

final class WebViewDecreaseRunnable implements Runnable {

	final WebViewDecreaseListener owner;

	WebViewDecreaseRunnable(final WebViewDecreaseListener webviewdecreaselistener)
	{
		owner = webviewdecreaselistener;
	}

	@Override
	public final void run()
	{
		owner.block.onLoadData();
	}
}
