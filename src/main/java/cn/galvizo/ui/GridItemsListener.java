/*
 * Opens a CBlockGrid for one tapped TreeItem, makes it the content block and closes popupWindow3.
 * The constructor fixes the item array and the tapped index. On click, the grid gets a code list
 * built from all of lenovo.childItems and is then set up under lenovo's parentBlock around the
 * tapped item's signed code and name.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.CodeNameList;

import com.tencent.emoney.R;

final class GridItemsListener implements View.OnClickListener {
    final CBlockLenovo lenovo;
    private final TreeItem[] items;
    private final int index;

    GridItemsListener(CBlockLenovo lenovo, TreeItem[] childItems, int i) {
        this.lenovo = lenovo;
        this.items = childItems;
        this.index = i;
    }

    @Override
    public final void onClick(View v) {
        int i;
        CBlockGrid grid = (CBlockGrid) CBlockLenovo.inflateBlock(R.layout.cstock_grid);
        // A TreeItem holds a magnitude and a positive flag. The signed code is code when positive
        // and its negation otherwise, so code 5 with positive false gives -5.
        short code = this.items[this.index].positive ? this.items[this.index].code : (short) (-this.items[this.index].code);
        // codes and names are parallel arrays sized to childItems, so index i in both refers to
        // the same child.
        short[] codes = new short[this.lenovo.childItems.size()];
        String[] names = new String[this.lenovo.childItems.size()];
        for (i = 0; i < this.lenovo.childItems.size(); i++) {
            TreeItem item = (TreeItem) this.lenovo.childItems.get(i);
            if (item.positive) {
                codes[i] = item.code;
            } else {
                codes[i] = (short) (-item.code);
            }
            names[i] = item.name;
        }
        grid.setCodeNameList(new CodeNameList(codes, names));
        grid.setBlockSimple(this.lenovo.parentBlock, code, this.items[this.index].name, (short) 42);
        grid.titleName = this.items[this.index].name;
        CBlockLenovo.setContentBlock(grid);
        this.lenovo.popupWindow3.dismiss();
    }
}
