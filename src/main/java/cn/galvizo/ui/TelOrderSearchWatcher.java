/*
 * Text watcher that stores the manager's input field text in the static
 * CBlockTelOrderManager.pendingInput on every change, so the value is shared by all managers. The
 * before and after callbacks do nothing.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class TelOrderSearchWatcher implements TextWatcher
{
    final CBlockTelOrderManager manager;
    
    TelOrderSearchWatcher(final CBlockTelOrderManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        CBlockTelOrderManager.pendingInput = (Editable)this.manager.inputEdit.getText();
    }
}
