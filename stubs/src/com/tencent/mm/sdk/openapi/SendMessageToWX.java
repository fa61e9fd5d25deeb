// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.openapi.SendMessageToWX (no registry serves the SDK).
// Only the members the app calls.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	public static final class Req extends BaseReq {

		public static final int WXSceneSession = 0;

		public static final int WXSceneTimeline = 1;

		public static final int TYPE = 2;

		public WXMediaMessage message;

		public int scene;

		public int getType() {
			return TYPE;
		}
	}
}
