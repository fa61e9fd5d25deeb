/*
 * Click handler that moves the news text block to its next entry through the static
 * CBlockInfoTextZXG.showNextNews.
 */
package cn.galvizo.ui;

import android.view.View;

final class ZxgSecondActionListener implements android.view.View.OnClickListener {

    final CBlockInfoTextZXG block;

    ZxgSecondActionListener(CBlockInfoTextZXG cblockinfotextzxg)
    {
        block = cblockinfotextzxg;
    }

    @Override
    public final void onClick(View view)
    {
        CBlockInfoTextZXG.showNextNews(block);
    }
}
