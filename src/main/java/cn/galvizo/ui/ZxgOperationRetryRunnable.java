/*
 * Runnable that shows a three-argument dialog from the owner: a label chosen by the owner's
 * operation, the stored text and a confirm-button label.
 */
package cn.galvizo.ui;

final class ZxgOperationRetryRunnable implements Runnable {

	private final String _inData;
	ZxgOperationRetryRunnable(CBlockAddZXG appsetting, String s)
	{
		this.owner = appsetting;
		this._inData = s;
	}

	public final void run() {
		// operation 1 and 2 pick the first two labels; any other value falls through to the third.
		String s = owner.operation == 1 ? "\u6DFB\u52A0\u81EA\u9009" // "添加自选"
				: owner.operation == 2 ? "\u5220\u9664\u81EA\u9009" // "删除自选"
						: "\u66F4\u65B0\u81EA\u9009"; // "更新自选"
		owner.createDialog(s, _inData, "\u786E\u5B9A"); // "确定"
	}
    final CBlockAddZXG owner;
}
