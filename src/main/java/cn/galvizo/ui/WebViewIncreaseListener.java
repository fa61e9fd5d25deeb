/*
 * Raises the web view block's text size offset by 2, clamped at 6, then posts a reload to the
 * block's handler; 5 becomes 6.
 */
package cn.galvizo.ui;

import android.view.View;

final class WebViewIncreaseListener implements View.OnClickListener {

	final CBlockInfoWebView block;

	WebViewIncreaseListener(final CBlockInfoWebView cblockinfowebview)
	{
		block = cblockinfowebview;
	}

	@Override
	public final void onClick(View view)
	{
		block.textSizeOffset = 2.0F + block.textSizeOffset;
		if (block.textSizeOffset > 6F)
			block.textSizeOffset = 6F;
		block.handler.post(new WebViewIncreaseRunnable(this));
	}
}
