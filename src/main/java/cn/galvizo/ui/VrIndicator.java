/*
 * One-line VR panel whose only label is the first short parameter followed by '=', rebuilt by
 * onUpdate. writeData saves every parameter with writeShorts, and getShortValues must hold at
 * least one entry.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class VrIndicator  extends IndicatorDrawer
{

    VrIndicator(CBlockPicHis picBlock)
    {
        super(picBlock);
        block = picBlock;
        count = 1;
        selectedIndex = 6;
        title = "VR ";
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

    @Override
    final void onUpdate()
    {
        labels[0] = (new StringBuilder()).append(String.valueOf(getShortValues()[0])).append('=').toString();
    }

    final CBlockPicHis block;
}
