/*
 * Two-line ROC panel on top of DmaIndicator. The title wraps the current short parameters joined
 * by joinShorts, and onUpdate rebuilds it after they change. writeData saves the same parameters
 * with writeShorts, ignoring any stream exception.
 */
package cn.galvizo.ui;

import java.io.DataOutputStream;

final class RocIndicator  extends DmaIndicator
{
    RocIndicator(CBlockPicHis block)
    {
        super(block);
        this.block = block;
        hasRange = true;
        count = 2;
        selectedIndex = 16;
        title = (new StringBuilder()).append("ROC(").append(joinShorts(getShortValues())).append(")").toString();
        labels[0] = "ROC=";
        labels[1] = "ROCMA=";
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
        title = (new StringBuilder()).append("ROC(").append(joinShorts(getShortValues())).append(")").toString();
    }

    final CBlockPicHis block;
}
