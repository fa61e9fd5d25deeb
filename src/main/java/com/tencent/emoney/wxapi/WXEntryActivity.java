/*
 * Receives WeChat SDK callbacks. onCreate builds and registers the API object and passes it the
 * launching intent. onNewIntent does the same for later intents. Each callback ends by finishing
 * the activity, and a response first shows a toast with its outcome.
 */
package com.tencent.emoney.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api must be assigned here because onNewIntent uses it without a null check.
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        this.api.registerApp("YOUR_WECHAT_APP_ID");
        this.api.handleIntent(getIntent(), this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    public void onReq(BaseReq req) {
        req.getType();
        finish();
    }

    public void onResp(BaseResp resp) {
        String s = null;
        // 0 means shared, -2 cancelled and -4 authentication failed. Any other code, such as -3,
        // falls to default and shows errCode and errStr.
        switch (resp.errCode) {
            default:
                s = "未知错误！错误码:" + resp.errCode + " 错误信息:" + resp.errStr;
                break;
            case -2:
                s = "分享已取消！";
                break;
            case 0:
                s = "分享成功!";
                break;
            case -4:
                s = "认证失败！错误码:" + resp.errCode + " 错误信息:" + resp.errStr;
                break;
        }
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
        finish();
    }
}
