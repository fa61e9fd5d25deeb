// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.openapi.BaseResp (no registry serves the SDK).
// Only the members the app calls; the error codes are constants, the app uses them as switch labels.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public String errStr;
}
