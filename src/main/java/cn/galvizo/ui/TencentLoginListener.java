/*
 * Receives the wlogin SDK's callbacks and routes each outcome to the login block. Password login
 * and the picture check share one rule. Result 0 passes the user signature to onLoginSuccess,
 * result 2 asks for a captcha through onCaptchaRequired, and any other code goes to
 * handleLoginFailure. Login without a password has no captcha case, so only 0 succeeds there.
 */
package cn.galvizo.ui;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.util;

final class TencentLoginListener extends WtloginListener
{
    final CBlockTencentLogin login;
    
    TencentLoginListener(final CBlockTencentLogin login) {
        super();
        this.login = login;
    }
    
    @Override
    public final void OnGetStWithPasswd(final String account, final long appId, final int sigMap, final long subAppId, final String password, final WUserSigInfo wUserSigInfo, final int result) {
        // The result code is logged through the SDK's debug logger before it is routed.
        util.LOGD("OnGetStWithPasswd:" + result);
        if (result == 0) {
            this.login.onLoginSuccess(wUserSigInfo);
            return;
        }
        if (result == 2) {
            this.login.onCaptchaRequired(account);
            return;
        }
        CBlockTencentLogin.handleLoginFailure(this.login, account);
    }
    
    @Override
    public final void OnInit(final int result) {
    }
    
    @Override
    public final void OnRefreshPictureData(final String account, final byte[] pictureData, final int result) {
        util.LOGD("OnRefreshPictureData:" + result);
        // Any refresh result, success or not, leads back to the captcha prompt for the account.
        this.login.onCaptchaRequired(account);
    }
    
    @Override
    public final void OnGetStWithoutPasswd(final String account, final long appId, final long dstAppId, final int sigMap, final long subAppId, final WUserSigInfo wUserSigInfo, final int result) {
        if (result == 0) {
            this.login.onLoginSuccess(wUserSigInfo);
            return;
        }
        CBlockTencentLogin.handleLoginFailure(this.login, account);
    }
    
    @Override
    public final void OnCheckPictureAndGetSt(final String account, final byte[] pictureData, final WUserSigInfo wUserSigInfo, final int result) {
        if (result == 0) {
            this.login.onLoginSuccess(wUserSigInfo);
            return;
        }
        if (result == 2) {
            this.login.onCaptchaRequired(account);
            return;
        }
        CBlockTencentLogin.handleLoginFailure(this.login, account);
    }
}
