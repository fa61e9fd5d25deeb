// Stand-in for the WeChat Open SDK interface com.tencent.mm.sdk.openapi.IWXAPIEventHandler (no registry serves the SDK).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
