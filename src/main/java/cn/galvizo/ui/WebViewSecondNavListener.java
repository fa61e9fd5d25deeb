/*
 * Advances the web view block to nextItem's result, like the fourth listener. It updates the view,
 * clears isLoaded before onLoadData, and shows loading. When nextItem returns null, nothing
 * happens.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.InfoItem;

final class WebViewSecondNavListener implements View.OnClickListener {

    final CBlockInfoWebView block;

    WebViewSecondNavListener(CBlockInfoWebView cblockinfowebview)
    {
        block = cblockinfowebview;
    }

    @Override
    public final void onClick(View view)
    {
        InfoItem infoitem = block.nextItem();
        if(infoitem != null)
        {
            block.item = infoitem;
            block.onDataChanged();
            block.isLoaded = false;
            block.onLoadData();
            block.showLoading();
        }
    }
}
