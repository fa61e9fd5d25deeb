/*
 * Acts as a back button for the settings flipper. From a detail page, it returns to page 0 once
 * the parameter page's input validates, then saves; from page 0, it closes the settings popup.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsBackClickListener implements View.OnClickListener {
    private final CBlockSetParamPage paramPage;
    final CBlockGoodSets goodSets;

    SetsBackClickListener(CBlockGoodSets CBlockGoodSets, CBlockSetParamPage paramPage) {
        this.goodSets = CBlockGoodSets;
        this.paramPage = paramPage;
    }

    @Override
    public final void onClick(View view) {
        if (this.goodSets.settingsFlipper.getDisplayedChild() > 0) {
            // Invalid input keeps the detail page open, and nothing is saved.
            if (this.paramPage.isInputValid()) {
                this.goodSets.settingsFlipper.setDisplayedChild(0);
                this.paramPage.removeKeyboard();
                this.paramPage.saveParams();
            }
        } else {
            this.goodSets.settingsPopup.dismiss();
        }
    }
}
