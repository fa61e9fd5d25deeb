/*
 * Handles a pick in the dropdown list: it records the row, shows the row's r_column1 text on the
 * anchor view, selects the last title-bar tab, closes the popup and reports the chosen period.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    private final ArrayList list;
    private final View anchor;
    final CBlockGoodContentLand contentLand;

    DropdownItemClickListener(CBlockGoodContentLand CBlockGoodContentLand,
            ArrayList list, View anchor) {
        this.contentLand = CBlockGoodContentLand;
        this.list = list;
        this.anchor = anchor;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.contentLand.selectedMinuteIndex = position;
        // Dropdown rows map to period indexes after the last tab. With 6 period names the last tab
        // is 5, so row 2 is reported as period 7.
        int minuteTabIndex = this.contentLand.periodNames.length - 1;
        // The list must hold HashMaps keyed the same way as the adapter's from array, or the cast
        // to String fails.
        String selectedText = (String) ((HashMap) this.list.get(position)).get("r_column1");
        ((TextView) this.anchor).setText(selectedText);
        this.contentLand.titleBar.setSelection(minuteTabIndex);
        this.contentLand.cyclePopup.dismiss();
        this.contentLand.onPeriodSelected(this.anchor, position + minuteTabIndex);
    }
}
