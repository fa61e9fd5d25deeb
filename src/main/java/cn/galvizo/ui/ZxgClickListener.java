/*
 * Click handler that asks the shared BlockNavigator to go back and refresh, doing nothing when no
 * navigator instance exists; the block is unused.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class ZxgClickListener implements View.OnClickListener {

    final CBlockInfoTextZXG block;

    ZxgClickListener(CBlockInfoTextZXG cblockinfotextzxg)
    {
        block = cblockinfotextzxg;
    }

    @Override
    public final void onClick(View view)
    {
        if(BlockNavigator.instance != null)
            BlockNavigator.instance.backAndRefresh();
    }
}
