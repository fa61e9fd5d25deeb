/*
 * Runnable that closes the CBlockLenovo's progress dialog if there is one, then calls onShow
 * before onLoadData on that block.
 */
package cn.galvizo.ui;

final class LenovoResetListener implements Runnable {
    final CBlockLenovo lenovo;

    LenovoResetListener(CBlockLenovo lenovo) {
        this.lenovo = lenovo;
    }

    @Override
    public final void run() {
        if (this.lenovo.progressDialog != null) {
            this.lenovo.progressDialog.dismiss();
        }
        this.lenovo.onShow();
        this.lenovo.onLoadData();
    }
}
