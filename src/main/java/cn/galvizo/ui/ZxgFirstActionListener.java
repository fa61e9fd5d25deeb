/*
 * Click handler that moves the news text block to its previous entry through the static
 * CBlockInfoTextZXG.showPreviousNews.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZxgFirstActionListener implements android.view.View.OnClickListener {

    final CBlockInfoTextZXG block;

    ZxgFirstActionListener(CBlockInfoTextZXG cblockinfotextzxg)
    {
        block = cblockinfotextzxg;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoTextZXG.showPreviousNews(block);
    }
}
