/*
 * Each click builds a new change-award dialog on the award block's context, hands it the block's
 * current awardCode and awardInfo, and shows it.
 */
package cn.galvizo.ui;

import android.view.View;

final class ChangeAwardClickListener
        implements android.view.View.OnClickListener
{
    ChangeAwardClickListener(CBlockQueryAward block)
    {
        award = block;
    }
    @Override
    public final void onClick(View view)
    {
        CBlockChangeAward ctrlchangeaward = new CBlockChangeAward(award.getContext());
        ctrlchangeaward.setup(award, award.awardCode, award.awardInfo);
        ctrlchangeaward.show();
    }

    final CBlockQueryAward award;
}
