/*
 * Runnable that shows a dialog from the owner with a label chosen by operation, the stored text
 * and a confirm-button label.
 */
package cn.galvizo.ui;

final class ZxgOperationRunnable implements Runnable {

	private final String text;	
	ZxgOperationRunnable(CBlockAddZXG appsetting, String s)
	{
		this.owner = appsetting;
		this.text = s;
	}

	public final void run() {
		// Values 1 and 2 pick their own labels; every other operation value uses the third label.
		String s = owner.operation == 1 ? "\u6DFB\u52A0\u81EA\u9009" // "添加自选"
				: owner.operation == 2 ? "\u5220\u9664\u81EA\u9009" // "删除自选"
						: "\u66F4\u65B0\u81EA\u9009"; // "更新自选"
		owner.createDialog(s, text, "\u786E\u5B9A"); // "确定"
	}
    final CBlockAddZXG owner;
}
