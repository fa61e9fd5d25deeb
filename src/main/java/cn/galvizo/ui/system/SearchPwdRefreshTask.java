/*
 * Posted after a password-search response; it redraws the message through onLoadData, then closes
 * the progress dialog if it is showing.
 */
package cn.galvizo.ui.system;

final class SearchPwdRefreshTask implements Runnable {
    final CBlockSystemSearchPWD searchBlock;

    SearchPwdRefreshTask(CBlockSystemSearchPWD block) {
        super();
        this.searchBlock = block;
    }

    @Override
    public final void run() {
        this.searchBlock.onLoadData();
        if ((this.searchBlock.progressDialog != null) && (this.searchBlock.progressDialog.isShowing()))
            this.searchBlock.progressDialog.dismiss();
    }
}
