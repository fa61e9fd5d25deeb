/*
 * Steps the web view block back to previousItem's result, like the first listener. It updates the
 * view, clears isLoaded before onLoadData, and shows loading. When previousItem returns null,
 * nothing happens.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.InfoItem;

final class WebViewThirdNavListener implements View.OnClickListener {

    final CBlockInfoWebView block;

    WebViewThirdNavListener(CBlockInfoWebView cblockinfowebview)
    {
        block = cblockinfowebview;
    }

    @Override
    public final void onClick(View view)
    {
        InfoItem infoitem = block.previousItem();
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
