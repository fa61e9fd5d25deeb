/*
 * Two-line TRIX panel on DmaIndicator. The title wraps the joined short parameters and onUpdate
 * rebuilds it, while the two labels stay fixed. writeData saves the parameters with writeShorts
 * and ignores stream exceptions.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class TrixIndicator  extends DmaIndicator
{

    TrixIndicator(CBlockPicHis picBlock)
    {
        super(picBlock);
        block = picBlock;
        hasRange = true;
        count = 2;
        selectedIndex = 11;
        title = (new StringBuilder()).append("TRIX(").append(joinShorts(getShortValues())).append(")").toString();
        labels[0] = "TRIX=";
        labels[1] = "TRMA=";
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
        title = (new StringBuilder()).append("TRIX(").append(joinShorts(getShortValues())).append(")").toString();
    }

    final CBlockPicHis block;

}
