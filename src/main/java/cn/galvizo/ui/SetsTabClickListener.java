/*
 * Handles a click on one indicator tab in the parameter popup. It finds the indicator whose name
 * equals this tab's value, selects that indicator on the chart in the visible landscape page,
 * moves the tab highlight, and closes the popup.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

final class SetsTabClickListener implements View.OnClickListener {
    private final int index;
    private final String value;
    final CBlockGoodSets goodSets;

    SetsTabClickListener(CBlockGoodSets CBlockGoodSets, int index, String value) {
        this.goodSets = CBlockGoodSets;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tab that is already selected does nothing.
        if (this.goodSets.selectedParam != this.index) {
            // The old tab is reset to unselected black before the search. If no indicator name
            // matches, the loop ends without selecting the new tab, and the popup stays open.
            this.goodSets.paramViews[this.goodSets.selectedParam].setSelected(false);
            this.goodSets.paramViews[this.goodSets.selectedParam].setTextColor(-16777216);
            for (int i = 0; i < CBlockGoodContentLand.indicatorNames.length; i++) {
                if (CBlockGoodContentLand.indicatorNames[i].equals(this.value)) {
                    CBlockPicHis picHis;
                    // The visible page is contentBlocks at pager item modulo 3; it must be a
                    // CBlockGoodContentLand or the cast fails.
                    CBlockGoodContentLand blockContent = (CBlockGoodContentLand) this.goodSets.contentBlocks
                            .get(this.goodSets.pager.getCurrentItem() % 3);
                    ViewGroup blockContainer = blockContent.getCurrentBlock();
                    if (blockContainer instanceof CBlockPicHis) {
                        picHis = (CBlockPicHis) blockContainer;
                    } else {
                        picHis = null;
                    }
                    // When the current block is not a CBlockPicHis, no chart changes, but the tab
                    // is still selected and the popup still closes.
                    if (picHis != null) {
                        picHis.selectIndex(i);
                    }
                    this.goodSets.selectedParam = this.index;
                    this.goodSets.paramViews[this.goodSets.selectedParam].setTextColor(-1);
                    this.goodSets.paramViews[this.goodSets.selectedParam].setSelected(true);
                    this.goodSets.paramPopup.dismiss();
                    // Returning on the first match means duplicate names select the lowest index.
                    return;
                }
            }
        }
    }
}
