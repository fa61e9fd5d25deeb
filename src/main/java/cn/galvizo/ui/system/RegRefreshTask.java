/*
 * Posted after a registration response arrives; it shows the new message and closes any open
 * progress dialog.
 */
package cn.galvizo.ui.system;

final class RegRefreshTask implements Runnable {
    final CBlockSystemReg regBlock;

    RegRefreshTask(CBlockSystemReg block) {
        super();
        this.regBlock = block;
    }

    @Override
    public final void run() {
        this.regBlock.onLoadData();
        if ((this.regBlock.progressDialog != null) && (this.regBlock.progressDialog.isShowing()))
            this.regBlock.progressDialog.dismiss();
    }
}
