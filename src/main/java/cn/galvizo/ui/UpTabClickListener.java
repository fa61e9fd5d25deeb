/*
 * The last index in periodNames toggles the owner's menu with the clicked view; every other index
 * selects that cycle directly. Example: with 5 names, index 4 toggles the menu.
 */
package cn.galvizo.ui;

import android.view.View;

final class UpTabClickListener implements View.OnClickListener {
    private final int index;
    final CBlockGoodUP goodUp;

    UpTabClickListener(CBlockGoodUP CBlockGoodUP, int index) {
        this.goodUp = CBlockGoodUP;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (this.index == this.goodUp.periodNames.length - 1) {
            this.goodUp.toggleMenu(view);
        } else {
            this.goodUp.onCycleSelected(view, this.index);
        }
    }
}
