/*
 * Row click handler that ListTypeItemClickListener installs for its rebuilt sub-menu; only row 0
 * does anything.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.emoney.R;

final class ListSubItemClickListener implements AdapterView.OnItemClickListener {
    final ListTypeItemClickListener typeListener;
    private final short[] codes;

    ListSubItemClickListener(ListTypeItemClickListener typeListener, short[] codes) {
        this.typeListener = typeListener;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            CBlockGrid grid = (CBlockGrid) CBlockList.inflateBlock(R.layout.cstock_grid);
            // Row 0 uses codes[0] and opens a CBlockGrid with an empty title under the type
            // listener's list. Every other row leaves the screen unchanged.
            grid.setBlockSimple(this.typeListener.list, this.codes[0], "", (short) 0);
            CBlockList.setContentBlock(grid);
        }
    }
}
