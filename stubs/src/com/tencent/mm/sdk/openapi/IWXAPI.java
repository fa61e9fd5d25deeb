// Stand-in for the WeChat Open SDK interface com.tencent.mm.sdk.openapi.IWXAPI (no registry serves the SDK).
// Only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
