/*
 * Dialog dismiss handler that calls CBlockList.onNoop only when the global AppSettings.apnType is
 * 1 and apnId is 0; otherwise dismissal does nothing here.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

import cn.galvizo.AppSettings;

final class ListDismissListener implements DialogInterface.OnDismissListener {
    final CBlockList list;

    ListDismissListener(CBlockList list) {
        this.list = list;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (AppSettings.apnType == 1 && AppSettings.apnId == 0) {
            CBlockList.onNoop();
        }
    }
}
