/*
 * Closes the award block's progress dialog if there is one, then reloads its award list through
 * refreshAwardList.
 */
package cn.galvizo.ui;

final class DismissAndRefreshRunnable implements Runnable
{
    DismissAndRefreshRunnable(CBlockQueryAward block)
    {
        award = block;
    }
    @Override
    public final void run()
    {
        if(award.progressDialog != null)
            award.progressDialog.dismiss();
        award.refreshAwardList();
    }

    final CBlockQueryAward award;
}
