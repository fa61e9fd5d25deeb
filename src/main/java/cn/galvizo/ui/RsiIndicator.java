/*
 * Two-line RSI panel whose labels are each short parameter followed by '='. onUpdate rebuilds the
 * labels, and writeData saves the parameters with writeShorts.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class RsiIndicator extends IndicatorDrawer
{
    RsiIndicator(CBlockPicHis block)
    {
        super(block);
        this.block = block;
        count = 2;
        selectedIndex = 4;
        title = "RSI ";
        for(int i = 0; i < 2; i++)
        {
            // getShortValues must hold at least two entries, one for each line.
            labels[i] = (new StringBuilder()).append(String.valueOf(getShortValues()[i])).append('=').toString();
        }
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
     * The visible bars are not consulted: the scale is always fixed at 0 to 100000, whatever the
     * data holds.
     */
    @Override
    final void computeRange(int i, int j)
    {
        hasRange = true;
        maxValue = 100000L;
        minValue = 0L;
    }

    @Override
    final void onUpdate()
    {
        for(int i = 0; i < 2; i++)
        {
            labels[i] = (new StringBuilder()).append(String.valueOf(getShortValues()[i])).append('=').toString();
        }
    }

    final CBlockPicHis block;
}
