/*
 * Watches an alert input field and runs checkDownLimit after every change; the other two callbacks
 * do nothing.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SetAlertInputWatcher implements TextWatcher {

    final CBlockSetAlert setAlert;

    SetAlertInputWatcher(CBlockSetAlert setAlert) {
        this.setAlert = setAlert;
    }

    @Override public final void afterTextChanged(Editable s) {
        // afterTextChanged fires once the edit has been applied, so the check sees the updated
        // text.
        setAlert.checkDownLimit();
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
