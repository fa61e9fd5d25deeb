/*
 * Raises the text block's font offset by 2, clamped at 6, then posts a reload to the block's
 * handler; from 5 one click gives 6.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockTextIncreaseListener implements View.OnClickListener {

    final CBlockInfoText block;

    BlockTextIncreaseListener(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void onClick(View view)
    {
        block.fontOffset = 2.0F + block.fontOffset;
        if(block.fontOffset > 6F)
            block.fontOffset = 6F;
        block.handler.post(new BlockTextIncreaseRunnable(this));
    }
}
