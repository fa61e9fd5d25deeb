/*
 * Handles a pick in the owner's dropdown. It stores the row as minuteLevelIndex, shows the row's
 * r_column1 text on the anchor, selects the last title-bar tab, closes the menu popup, and reports
 * the cycle.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

final class UpDropdownItemClickListener implements AdapterView.OnItemClickListener {
    private final ArrayList list;
    private final View anchor;
    final CBlockGoodUP goodUp;

    UpDropdownItemClickListener(CBlockGoodUP CBlockGoodUP, ArrayList list, View anchor) {
        this.goodUp = CBlockGoodUP;
        this.list = list;
        this.anchor = anchor;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.goodUp.minuteLevelIndex = position;
        // Rows are numbered on from the last tab's index. With 5 period names, baseIndex is 4, so
        // row 1 is reported as cycle 5.
        int baseIndex = this.goodUp.periodNames.length - 1;
        String selectedText = (String) ((HashMap) this.list.get(position)).get("r_column1");
        ((TextView) this.anchor).setText(selectedText);
        this.goodUp.titleBar.setSelection(baseIndex);
        this.goodUp.menuPopup.dismiss();
        this.goodUp.onCycleSelected(this.anchor, position + baseIndex);
    }
}
