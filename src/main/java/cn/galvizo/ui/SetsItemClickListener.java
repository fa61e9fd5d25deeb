/*
 * Handles a click on one indicator title in the settings list. It moves the selection highlight to
 * this title, loads the matching indicator into the parameter page, and flips the settings view to
 * child 1.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.PacketData;

final class SetsItemClickListener implements View.OnClickListener {
    private final TextView textView;
    private final int index;
    private final CBlockSetParamPage paramPage;
    final CBlockGoodSets goodSets;

    SetsItemClickListener(CBlockGoodSets CBlockGoodSets, TextView textView, int index,
            CBlockSetParamPage paramPage) {
        this.goodSets = CBlockGoodSets;
        this.textView = textView;
        this.index = index;
        this.paramPage = paramPage;
    }

    @Override
    public final void onClick(View view) {
        // Only a different, previously selected title is reset to unselected and black (-16777216
        // is opaque black); the new title turns white below (-1 is opaque white).
        if (this.goodSets.settingsTitleView != null && this.goodSets.settingsTitleView != this.textView) {
            this.goodSets.settingsTitleView.setSelected(false);
            this.goodSets.settingsTitleView.setTextColor(-16777216);
        }
        // An index within indicatorList uses the stored PacketData. Any other index gets a value
        // built by AppSettings.createChartTab from the list and the index.
        if (this.index >= 0 && this.index < AppSettings.indicatorList.size()) {
            this.paramPage.setIndicator((PacketData) AppSettings.indicatorList.elementAt(this.index));
        } else {
            this.paramPage.setIndicator(AppSettings.createChartTab(AppSettings.indicatorList, this.index));
        }
        // initViews runs after setIndicator, so the page is rebuilt for the indicator just set.
        this.paramPage.initViews();
        this.goodSets.settingsTitleView = this.textView;
        this.goodSets.settingsTitleView.setSelected(true);
        this.goodSets.settingsTitleView.setTextColor(-1);
        this.goodSets.settingsFlipper.setDisplayedChild(1);
    }
}
