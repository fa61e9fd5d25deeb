/*
 * Text watcher that copies the edited field's full text into login.savedPassword after every
 * change. While the user types, it makes the login button clickable again, undoing the disable
 * that LoginSubmitListener applies on each submit.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginAccountWatcher implements TextWatcher
{
    final CBlockTencentLogin login;
    
    LoginAccountWatcher(final CBlockTencentLogin login) {
        this.login = login;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
        this.login.savedPassword = editable.toString();
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        this.login.loginButton.setClickable(true);
    }
}
