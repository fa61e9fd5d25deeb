/*
 * Handles a period tab: the last index in periodNames opens or closes the cycle popup, and any
 * other index selects its period directly. Example: with 6 names, tab 5 toggles the popup.
 */
package cn.galvizo.ui;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private final int index;
    final CBlockGoodContentLand contentLand;

    TabClickListener(CBlockGoodContentLand CBlockGoodContentLand, int index) {
        this.contentLand = CBlockGoodContentLand;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (this.index == this.contentLand.periodNames.length - 1) {
            this.contentLand.toggleCyclePopup(view);
        } else {
            this.contentLand.onPeriodSelected(view, this.index);
        }
    }
}
