/*
 * Click handler that asks the shared BlockNavigator to go back and refresh; it does nothing when
 * no navigator instance exists.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.BlockNavigator;

final class BlockTextClickListener implements View.OnClickListener {

    final CBlockInfoText block;

    BlockTextClickListener(CBlockInfoText cblockinfotext)
    {
        block = cblockinfotext;
    }

    @Override
    public final void onClick(View view)
    {
        if(BlockNavigator.instance != null)
            BlockNavigator.instance.backAndRefresh();
    }
}
