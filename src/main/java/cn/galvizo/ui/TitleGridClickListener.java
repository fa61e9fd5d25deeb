/*
 * Click handler that inflates a CBlockInfoTitle under the list's parentBlock and sets it up with a
 * fixed title and code 400. It then gives the block the upColor background and vertical
 * orientation, loads it and makes it the content block.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class TitleGridClickListener implements View.OnClickListener {
    final CBlockList list;

    TitleGridClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        CBlockInfoTitle infoTitle = (CBlockInfoTitle) CBlockList.inflateBlock(R.layout.cstock_infotitle);
        infoTitle.setup(this.list.parentBlock, "操盘精灵", (short) 400);
        // A non-empty infoItems list means the block shows the cache and skips the refresh.
        if (CBlockList.infoItems.size() > 0) {
            infoTitle.hasData = true;
            infoTitle.needsRefresh = false;
        }
        infoTitle.setBackgroundColor(AppSettings.upColor);
        infoTitle.setOrientation(1);
        infoTitle.onLoadData();
        CBlockList.setContentBlock(infoTitle);
        // Once the block is installed, this step invokes titleClickHandler directly with
        // titleView, as a tap on the title would, but only when a handler is set.
        if (infoTitle != null && infoTitle.titleClickHandler != null) {
            infoTitle.titleClickHandler.onClick(infoTitle.titleView);
        }
    }
}
