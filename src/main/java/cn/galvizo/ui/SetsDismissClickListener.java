/*
 * Closes the owner's share popup on click. sharePopup must already exist, since it is used without
 * a null check.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetsDismissClickListener implements View.OnClickListener {
    final CBlockGoodSets goodSets;

    SetsDismissClickListener(CBlockGoodSets CBlockGoodSets) {
        this.goodSets = CBlockGoodSets;
    }

    @Override
    public final void onClick(View view) {
        this.goodSets.sharePopup.dismiss();
    }
}
