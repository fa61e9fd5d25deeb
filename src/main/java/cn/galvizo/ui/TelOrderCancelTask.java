/*
 * Runnable that cancels the manager's progress dialog when one exists and then reloads the
 * manager's data.
 */
package cn.galvizo.ui;

final class TelOrderCancelTask implements Runnable
{
    final CBlockTelOrderManager manager;
    
    TelOrderCancelTask(final CBlockTelOrderManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() {
        if (this.manager.progressDialog != null) {
            this.manager.progressDialog.cancel();
        }
        this.manager.onLoadData();
    }
}
