/*
 * One-line WR panel whose only label is the first short parameter followed by '=', rebuilt by
 * onUpdate. writeData saves the parameters with writeShorts.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class WrIndicator  extends IndicatorDrawer
{

    WrIndicator(CBlockPicHis picBlock)
    {
        super(picBlock);
        block = picBlock;
        count = 1;
        selectedIndex = 5;
        title = "WR ";
        labels[0] = (new StringBuilder()).append(String.valueOf(getShortValues()[0])).append('=').toString();
    }

    @Override
    final void writeData(DataOutputStream dataoutputstream)
    {
        try
        {
            writeShorts(dataoutputstream, getShortValues());
        }
        catch(Exception exception) { }
    }

    /**
     * The visible bars are not consulted: maxValue is fixed at 0 and minValue at 100000, the
     * reverse of RsiIndicator's fixed range.
     */
    @Override
    final void computeRange(int i, int j)
    {
        hasRange = true;
        maxValue = 0L;
        minValue = 100000L;
    }

    @Override
    final void onUpdate()
    {
        labels[0] = (new StringBuilder()).append(String.valueOf(getShortValues()[0])).append('=').toString();
    }

    final CBlockPicHis block;

}
