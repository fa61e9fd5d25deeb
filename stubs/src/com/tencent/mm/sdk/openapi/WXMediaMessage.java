// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.openapi.WXMediaMessage (no registry serves the SDK).
// Only the members the app calls.
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {

	public interface IMediaObject {
		boolean checkArgs();
	}

	public String title;

	public String description;

	public byte[] thumbData;

	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
