/*
 * Closes the award block's progress dialog if one exists, then shows the stored message through
 * showDialog with flag 101, code 0 and an empty detail.
 */
package cn.galvizo.ui;

final class ShowAwardErrorRunnable
        implements Runnable
{
    ShowAwardErrorRunnable(CBlockQueryAward block, String s)
    {
        award = block;
        message = s;
    }
    @Override
    public final void run()
    {
        if(award.progressDialog != null)
            award.progressDialog.dismiss();
        award.showDialog(101, message, (short)0, "");
    }

    private final String message;
    final CBlockQueryAward award;
}
