// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.openapi.WXAPIFactory (no registry serves the SDK).
// Only the members the app calls. The API it creates hands a share to the WeChat app through the system's
// share intent when that app is installed (else sendReq is false), and turns a reply intent carrying the
// SDK's response extras into IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WXAPIFactory {

	static final String WECHAT_PACKAGE = "com.tencent.mm";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static final class Api implements IWXAPI {

		private final Context context;

		private String registeredId;

		Api(Context context, String appId) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			registeredId = appId;
			return isInstalled();
		}

		public boolean sendReq(BaseReq req) {
			if (registeredId == null || !(req instanceof SendMessageToWX.Req) || !isInstalled())
				return false;
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			if (send.message == null || send.message.mediaObject == null || !send.message.mediaObject.checkArgs())
				return false;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WECHAT_PACKAGE);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, send.message.title);
			intent.putExtra(Intent.EXTRA_TEXT, send.message.description);
			intent.putExtra("_wxapi_basereq_transaction", send.transaction);
			intent.putExtra("_wxapi_sendmessagetowx_req_scene", send.scene);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode"))
				return false;
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
			resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
			handler.onResp(resp);
			return true;
		}

		private boolean isInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}
}
