/*
 * Click handler that opens the Tencent registration view through the login block's
 * openTencentRegister.
 */
package cn.galvizo.ui;

import android.view.View;

final class LoginClickListener implements View.OnClickListener
{
    final CBlockTencentLogin login;
    
    LoginClickListener(final CBlockTencentLogin login) {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view) {
        this.login.openTencentRegister();
    }
}
