// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.openapi.BaseReq (no registry serves the SDK).
// Only the members the app calls.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
