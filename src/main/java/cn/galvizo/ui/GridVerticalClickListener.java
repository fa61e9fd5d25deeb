/*
 * Click handler that builds a CBlockGrid with the list as parent, sets orientation 1, installs it
 * as content, then calls refreshData and then onLoadData on it.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class GridVerticalClickListener implements View.OnClickListener {
    final CBlockList list;

    GridVerticalClickListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        CBlockGrid grid = (CBlockGrid) CBlockList.inflateBlock(R.layout.cstock_grid);
        grid.setBlockSimple(this.list, (short) 11, "", (short) 0);
        grid.setOrientation(1);
        CBlockList.setContentBlock(grid);
        grid.refreshData();
        grid.onLoadData();
    }
}
