/*
 * Wraps the WeChat SDK API for sharing. The constructor creates the API object and registers the
 * app ID; createImageMessage wraps a bitmap in a MediaHolder, and shareToSession or
 * shareToTimeline pass that holder to sendMessage, which builds the request and returns the SDK's
 * send result. handleIntent forwards incoming intents so the given handler receives WeChat
 * callbacks.
 */
package cn.galvizo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public final class ShareHelper {
	
	/**
	 * 微信接口
	 */
	private IWXAPI api = null;
	
	/**
	 * 监听器
	 */
	private ShareListener listener = null;

	public ShareHelper(Context context) {
		String appId = "YOUR_WECHAT_APP_ID";
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}
	
	private boolean sendMessage(int scene, MediaHolder holder, String title, String description, byte[] thumbData) {
		
		WXMediaMessage.IMediaObject mediaObject = holder.getMediaObject();
		
		WXMediaMessage msg = new WXMediaMessage(mediaObject);
		msg.description = description;
		msg.title = title;
		msg.thumbData = thumbData;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = scene;
		req.message = msg;
		// The transaction ID is the media object's simple class name followed by the current time
		// in milliseconds, such as "WXImageObject" plus the millisecond count; reading the class
		// needs a non-null media object in the holder.
		req.transaction = mediaObject.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());
		
		// The SDK's boolean result goes back unchanged to shareToSession and shareToTimeline.
		return api.sendReq(req);
		
	}
	
	public final MediaHolder createImageMessage(Bitmap image, String imagePath) {
		WXImageObject mediaObject = new WXImageObject(image);
		mediaObject.imagePath = imagePath;
		mediaObject.imageUrl = null;
		MediaHolder mediaHolder = new MediaHolder();
		mediaHolder.mediaObject = mediaObject;
		if (!mediaObject.checkArgs() && this.listener != null) {
			ShareListener invalidListener = this.listener;
		}
		return mediaHolder;
	}
	
	public final boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return api.handleIntent(intent, handler);
	}
	
	/**
	 * 给好友分享
	 */
	public final boolean shareToSession(MediaHolder holder, String title, String desription, byte[] thumbData) {
		return sendMessage(SendMessageToWX.Req.WXSceneSession, holder, title, desription, thumbData);
	}
	
	/**
	 * 分享到朋友圈
	 */
	public final boolean shareToTimeline(MediaHolder holder, String title, String desription, byte[] thumbData) {
		return sendMessage(SendMessageToWX.Req.WXSceneTimeline, holder, title, desription, thumbData);
	}
	
}
