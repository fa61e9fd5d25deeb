/*
 * Click handler that saves the alert through CBlockSetAlert.saveAlert and, unlike the
 * save-and-back listener, stays on the page.
 */
package cn.galvizo.ui;

import android.view.View;

final class SetAlertClickListener implements View.OnClickListener {

    final CBlockSetAlert setAlert;

    SetAlertClickListener(CBlockSetAlert setAlert) {
        this.setAlert = setAlert;
    }

    @Override public final void onClick(View view) {
        CBlockSetAlert.saveAlert(setAlert);
    }
}
