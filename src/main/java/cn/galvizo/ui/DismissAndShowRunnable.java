/*
 * Stores a dialog request (flag, message, code and detail) when it is created. When run, it closes
 * the block's progress dialog if one exists and passes those four values to showDialog.
 */
package cn.galvizo.ui;

final class DismissAndShowRunnable implements Runnable
{
    DismissAndShowRunnable(CBlock block, int flag, String message, short code, String detail)
    {
        this.block = block;
        this.flag = flag;
        this.message = message;
        this.code = code;
        this.detail = detail;
    }
    @Override
    public final void run()
    {
        if(block.progressDialog != null)
            block.progressDialog.dismiss();
        block.showDialog(flag, message, code, detail);
    }

    private final int flag;
    private final String message;
    private final short code;
    private final String detail;
    final CBlock block;
}
