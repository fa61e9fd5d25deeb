/*
 * Sends every click on its view to the award block's queryAwards call, whichever view was clicked.
 */
package cn.galvizo.ui;

import android.view.View;

final class AwardQueryClickListener
        implements android.view.View.OnClickListener
{
    AwardQueryClickListener(CBlockQueryAward block)
    {
        award = block;
    }
    @Override
    public final void onClick(View view)
    {
        award.queryAwards();
    }

    final CBlockQueryAward award;
}
