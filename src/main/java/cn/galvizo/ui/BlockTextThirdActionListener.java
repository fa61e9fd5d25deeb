/*
 * Click handler that steps the text block back through the static CBlockInfoText.showPrevious,
 * like the first and fifth listeners.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockTextThirdActionListener implements android.view.View.OnClickListener {

    final CBlockInfoText block;

    BlockTextThirdActionListener(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoText.showPrevious(block);
    }
}
