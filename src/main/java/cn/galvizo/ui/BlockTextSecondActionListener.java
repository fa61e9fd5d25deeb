/*
 * Click handler that advances the text block through the static CBlockInfoText.showNext, like the
 * fourth and sixth listeners.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockTextSecondActionListener implements android.view.View.OnClickListener {

    final CBlockInfoText block;

    BlockTextSecondActionListener(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoText.showNext(block);
    }
}
