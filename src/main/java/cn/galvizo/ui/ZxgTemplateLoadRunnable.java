/*
 * When run, reads the raw template resource through the block's readRawResource and stores the
 * result in the block's htmlTemplate field.
 */
package cn.galvizo.ui;

import com.tencent.emoney.R;

final class ZxgTemplateLoadRunnable implements Runnable {

    final CBlockInfoTextZXG block;

    ZxgTemplateLoadRunnable(CBlockInfoTextZXG cblockinfotextzxg)
    {
        block = cblockinfotextzxg;
    }

    @Override
    public final void run()
    {
        block.htmlTemplate = block.readRawResource(R.raw.template);
    }
}
