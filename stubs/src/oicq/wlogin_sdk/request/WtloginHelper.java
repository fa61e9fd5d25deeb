// Stand-in for the QQ sign-in SDK class oicq.wlogin_sdk.request.WtloginHelper (no registry serves the SDK).
// Only the members the app calls. It reaches no QQ server: every sign-in is refused (the listener gets a
// failure code) unless a test's own call to setAccepting(true) lets it accept, and then the listener gets 0
// and a fresh login key.
package oicq.wlogin_sdk.request;

import android.content.Context;

import java.security.SecureRandom;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

public class WtloginHelper {

	/** The result code the listener gets for a refused sign-in. */
	public static final int E_REFUSED = 1;

	private static boolean accepting = false;

	private WtloginListener listener;

	private String lastErrMsg = "";

	public WtloginHelper(Context context) {
	}

	/** For tests only: whether the stand-in accepts sign-ins (it refuses by default). */
	public static void setAccepting(boolean accept) {
		accepting = accept;
	}

	public void RegisterListener(WtloginListener listener) {
		this.listener = listener;
	}

	public int GetStWithPasswd(String userAccount, long dwAppid, String userPasswd, WUserSigInfo userSigInfo, int flag) {
		int ret = signIn(userAccount, userSigInfo);
		if (listener != null)
			listener.OnGetStWithPasswd(userAccount, dwAppid, flag, 0, userPasswd, userSigInfo, ret);
		return ret;
	}

	public int CheckPictureAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int flag) {
		int ret = signIn(userAccount, userSigInfo);
		if (listener != null)
			listener.OnCheckPictureAndGetSt(userAccount, userInput, userSigInfo, ret);
		return ret;
	}

	public int RefreshPictureData(String userAccount, int flag) {
		lastErrMsg = "登录被拒绝";
		if (listener != null)
			listener.OnRefreshPictureData(userAccount, new byte[0], E_REFUSED);
		return E_REFUSED;
	}

	/** No captcha is ever asked for, so there is no picture. */
	public byte[] GetPictureData(String userAccount) {
		return new byte[0];
	}

	public boolean GetBasicUserInfo(String userAccount, WloginSimpleInfo info) {
		return false;
	}

	public String GetLastErrMsg() {
		return lastErrMsg;
	}

	private int signIn(String userAccount, WUserSigInfo userSigInfo) {
		if (!accepting || userAccount == null || userAccount.length() == 0) {
			lastErrMsg = "登录被拒绝";
			return E_REFUSED;
		}
		byte[] key = new byte[8];
		new SecureRandom().nextBytes(key);
		StringBuilder hex = new StringBuilder();
		for (byte b : key)
			hex.append(String.format("%02x", b & 0xff));
		userSigInfo._lsKey = hex.toString().getBytes();
		lastErrMsg = "";
		return 0;
	}
}
