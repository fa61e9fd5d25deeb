/*
 * Login button handler that reads the account and password from the edit fields. Once the captcha
 * has passed it submits by password; otherwise it submits the captcha text. Before either submit
 * it stores the account in AppSettings.accountName.
 */
package cn.galvizo.ui;

import android.view.View;

import cn.galvizo.AppSettings;

final class LoginSubmitListener implements View.OnClickListener
{
    final CBlockTencentLogin login;
    
    LoginSubmitListener(final CBlockTencentLogin login) {
        this.login = login;
    }
    
    @Override
    public final void onClick(final View view) {
        // Disabled to stop repeat submits; the login text watchers make it clickable again on the
        // next edit.
        view.setClickable(false);
        this.login.hideKeyboard();
        this.login.qq = this.login.nameEdit.getText().toString();
        this.login.password = this.login.pwdEdit.getText().toString();
        if (this.login.captchaPassed) {
            // An empty account or password returns silently and leaves the button disabled.
            if (this.login.qq == null || this.login.qq.length() <= 0 || this.login.password == null || this.login.password.length() <= 0) {
                return;
            }
            AppSettings.accountName = this.login.qq;
            CBlockTencentLogin.submitPasswordLogin(this.login);
        }
        else {
            this.login.captchaText = this.login.captchaEdit.getText().toString();
            if (this.login.qq == null || this.login.qq.length() <= 0 || this.login.captchaText == null || this.login.captchaText.length() <= 0) {
                // Only the captcha path warns the user, asking for a correctly entered captcha.
                this.login.showToast("请正确输入验证码再登录");
                return;
            }
            AppSettings.accountName = this.login.qq;
            CBlockTencentLogin.submitCaptchaLogin(this.login);
        }
    }
}
