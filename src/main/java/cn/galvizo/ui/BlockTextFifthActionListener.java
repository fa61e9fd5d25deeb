/*
 * Click handler that steps the text block back through the static CBlockInfoText.showPrevious, the
 * same call the first and third listeners make.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockTextFifthActionListener implements android.view.View.OnClickListener {

    final CBlockInfoText block;

    BlockTextFifthActionListener(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoText.showPrevious(block);
    }
}
