/*
 * Click handler that advances the text block through the static CBlockInfoText.showNext, like the
 * second and fourth listeners.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockTextSixthActionListener implements android.view.View.OnClickListener {

    final CBlockInfoText block;

    BlockTextSixthActionListener(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoText.showNext(block);
    }
}
