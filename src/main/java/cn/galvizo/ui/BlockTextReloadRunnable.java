/*
 * Closes the block's progress dialog when one exists, then reloads the block's data, so the dialog
 * is cancelled before onLoadData runs.
 */
package cn.galvizo.ui;

final class BlockTextReloadRunnable implements Runnable {

    final CBlockInfoText block;

    BlockTextReloadRunnable(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void run()
    {
        if(block.progressDialog != null)
            block.progressDialog.cancel();
        block.onLoadData();
    }
}
