/*
 * Runs on the UI side after the broker list is loaded. It closes the progress dialog and shows the
 * list dialog. It then either loads the data or, when the count is zero, reports an empty list and
 * closes that dialog again.
 */
package cn.galvizo.ui;

final class OrderListRunnable implements Runnable{
	final CBlockTelOrder owner;
	private final int count;

	OrderListRunnable(CBlockTelOrder owner, int count){
		this.owner = owner;
		this.count = count;
	}

	@Override
	public final void run(){
		if (this.owner.progressDialog != null)
			this.owner.progressDialog.dismiss();
		// The dialog is shown before the count is checked, so it appears briefly even when the
		// list turns out empty.
		if ((this.owner.alertDialog != null)
				&& (!this.owner.alertDialog.isShowing())){
			this.owner.alertDialog.show();
		}

		if (this.count > 0){
			this.owner.onLoadData();
		}
		else{
			// The message is built from the owner's title with a fixed suffix, and it is shown
			// only when a parent block exists.
			if (this.owner.parentBlock != null)
				this.owner.parentBlock
						.createDialog("", this.owner.title + "列表为空", "确定");
			this.owner.alertDialog.dismiss();
		}
	}
}
