/*
 * Lets a block start online payment or open a goods view by posting runnables to its Handler;
 * showgoods stores goodsId first, and the posted refreshTask reads it later.
 */
package cn.galvizo.ui;

import android.os.Handler;

/**
 * 
 * 在线充值及商品跳转Helper类
 *
 */
public final class BlockTradeHelper {
	/**
	 * 要跳转的商品代码
	 */
	int goodsId;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this helper, so both
	 * runnables run on that thread.
	 */
	final Handler h = new Handler();
	final Runnable refreshTask = new RefreshGoodsRunnable(this);
	protected CBlock block = null;

	public BlockTradeHelper(final CBlock bl) {
		this.block = bl;
	}

	public final void onlinepay() {
		if (this.h != null)
			this.h.post(new OnlinePayRunnable(this));
	}

	public final void showgoods(final int goodsid) {
		this.goodsId = goodsid;
		new HandlerPostThread(this).start();
	}
}
