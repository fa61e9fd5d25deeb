// Stand-in for the QQ sign-in SDK class oicq.wlogin_sdk.request.WtloginListener (no registry serves the SDK).
// The callbacks the app overrides; the last int is the result (0 signed in, 2 captcha needed, else failed).
package oicq.wlogin_sdk.request;

public class WtloginListener {

	public void OnGetStWithPasswd(String userAccount, long dwAppid, int dwMainSigMap, long dwSubDstAppid,
			String userPasswd, WUserSigInfo userSigInfo, int ret) {
	}

	public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
			long dwSubDstAppid, WUserSigInfo userSigInfo, int ret) {
	}

	public void OnCheckPictureAndGetSt(String userAccount, byte[] userInput, WUserSigInfo userSigInfo, int ret) {
	}

	public void OnRefreshPictureData(String userAccount, byte[] pictureData, int ret) {
	}

	public void OnInit(int ret) {
	}
}
