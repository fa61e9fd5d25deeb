/*
 * Shares an image chosen by the clicked view's id, then closes the share popup, so one instance
 * can serve several menu items.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsMenuItemClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsMenuItemClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        this.goodSets.shareImage(view.getId());
        this.goodSets.sharePopup.dismiss();
    }
}
