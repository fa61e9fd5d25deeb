/*
 * When the attached popup closes, this also dismisses the owner's menuPopup if that popup has been
 * created.
 */
package cn.galvizo.ui;

import android.widget.PopupWindow;

final class UpPopupDismissListener implements PopupWindow.OnDismissListener {
    final CBlockGoodUP goodUp;

    UpPopupDismissListener(CBlockGoodUP CBlockGoodUP) {
        this.goodUp = CBlockGoodUP;
    }

    @Override
    public final void onDismiss() {
        if (this.goodUp.menuPopup != null) {
            this.goodUp.menuPopup.dismiss();
        }
    }
}
