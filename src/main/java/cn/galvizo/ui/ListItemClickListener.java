/*
 * Row click handler that opens a CBlockGrid under the list for the tapped row and shows it as
 * content.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.emoney.R;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList list;
    private final short[] codes;

    ListItemClickListener(CBlockList list, short[] codes) {
        this.list = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CBlockGrid grid = (CBlockGrid) CBlockList.inflateBlock(R.layout.cstock_grid);
        // The code and title come from two parallel arrays, codes and list.titles, read at the
        // same position, so both must cover every row.
        grid.setBlockSimple(this.list, this.codes[position], this.list.titles[position], (short) 93);
        CBlockList.setContentBlock(grid);
    }
}
