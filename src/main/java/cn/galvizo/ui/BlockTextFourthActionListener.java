/*
 * Click handler that advances the text block through the static CBlockInfoText.showNext, the same
 * call the second and sixth listeners make.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockTextFourthActionListener implements android.view.View.OnClickListener {

    final CBlockInfoText block;

    BlockTextFourthActionListener(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoText.showNext(block);
    }
}
