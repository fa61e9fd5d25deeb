/*
 * Variant of VolumeIndicator that reads values from PicDataPoint.values and thresholds from
 * countsB. It maps values into the volume area using currentRange instead of the inherited scale.
 */
package cn.galvizo.ui;

final class VolumeAxisIndicator extends VolumeIndicator
{

    VolumeAxisIndicator(CBlockPicHis picBlock)
    {
        super(picBlock);
        block2 = picBlock;
    }

    @Override
    final float valueToY(long l)
    {
        float f = 0.0F;
        float f1 = 0.0F;
        if(block2.volumeArea != null)
        {
            f = block2.volumeArea.getContentTop();
            f1 = (int)block2.volumeArea.getHeight() - block2.volumeArea.getPaddingBottom();
        }
        // currentRange[0] maps to the content top and currentRange[2] to the height minus the
        // bottom padding. Example: top 0, bottom 100 and a range of 0 to 1000 put a value of 250
        // at (250*0 + 750*100) / 1000 = 75.
        float f2 = (float)((float)(l - block2.currentRange[2]) * f + (float)(block2.currentRange[0] - l) * f1) / (float)(block2.currentRange[0] - block2.currentRange[2]);
        // With a zero-width range, any non-zero value goes to the top and zero goes to the bottom,
        // before clamping to that band.
        if(block2.currentRange[0] - block2.currentRange[2] == 0L)
            if(l != 0L)
                f2 = f;
            else
                f2 = f1;
        if(f2 < f)
            f2 = f;
        else
        if(f2 > f1)
            f2 = f1;
        return f2;
    }

    @Override
    final int getThreshold(int i)
    {
        return block2.countsB[i];
    }

    @Override
    final long getPointValue(int i, int j)
    {
        return ((PicDataPoint)block2.dataItems.elementAt(i)).values[j];
    }

    final CBlockPicHis block2;
}
