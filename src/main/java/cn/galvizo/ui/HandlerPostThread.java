/*
 * Starts a thread whose only work is posting the owner's refreshTask to the owner's Handler, which
 * then runs it on that Handler's thread.
 */
package cn.galvizo.ui;

/**
 * 在后台线程中把跳转任务投递到Handler,用于跳转到商品详情页
 *
 */
final class HandlerPostThread extends Thread {
	final BlockTradeHelper owner;
	HandlerPostThread(final BlockTradeHelper owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		this.owner.h.post(this.owner.refreshTask);
	}
}
