/*
 * Holds one WeChat media object; ShareHelper.createImageMessage sets the field directly and
 * sendMessage reads it back.
 */
package cn.galvizo;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

public final class MediaHolder {
	
	WXMediaMessage.IMediaObject mediaObject = null;


	public final WXMediaMessage.IMediaObject getMediaObject() {
		return mediaObject;
	}
	
}
