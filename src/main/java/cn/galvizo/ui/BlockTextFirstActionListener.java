/*
 * Click handler that steps the text block back through the static CBlockInfoText.showPrevious,
 * like the third and fifth listeners.
 */
package cn.galvizo.ui;

import android.view.View;

final class BlockTextFirstActionListener implements android.view.View.OnClickListener {

    final CBlockInfoText block;

    BlockTextFirstActionListener(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoText.showPrevious(block);
    }
}
