/*
 * When the popup it is attached to closes, this also dismisses the owner's cyclePopup. The null
 * check covers an owner whose cyclePopup has not been created.
 */
package cn.galvizo.ui;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CBlockGoodContentLand contentLand;

    PopupDismissListener(CBlockGoodContentLand CBlockGoodContentLand) {
        this.contentLand = CBlockGoodContentLand;
    }

    @Override
    public final void onDismiss() {
        if (this.contentLand.cyclePopup != null) {
            this.contentLand.cyclePopup.dismiss();
        }
    }
}
