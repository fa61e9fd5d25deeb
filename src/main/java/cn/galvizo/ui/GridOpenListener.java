/*
 * Click handler that opens a CBlockGrid for a fixed code and name under lenovo's parentBlock,
 * makes it the content block and dismisses popupWindow3.
 */
package cn.galvizo.ui;

import android.view.View;

import com.tencent.emoney.R;

final class GridOpenListener implements View.OnClickListener {
    final CBlockLenovo lenovo;
    private final short code;
    private final String name;

    GridOpenListener(CBlockLenovo lenovo, short code, String name) {
        this.lenovo = lenovo;
        this.code = code;
        this.name = name;
    }

    @Override
    public final void onClick(View v) {
        // A code equal to Short.MAX_VALUE skips everything, so the click does nothing and the
        // popup stays open.
        if (this.code < Short.MAX_VALUE) {
            CBlockGrid grid = (CBlockGrid) CBlockLenovo.inflateBlock(R.layout.cstock_grid);
            grid.setBlockSimple(this.lenovo.parentBlock, this.code, this.name, (short) 42);
            CBlockLenovo.setContentBlock(grid);
            this.lenovo.popupWindow3.dismiss();
        }
    }
}
