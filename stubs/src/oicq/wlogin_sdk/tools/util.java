// Stand-in for the QQ sign-in SDK class oicq.wlogin_sdk.tools.util (no registry serves the SDK).
// Only the members the app calls: the debug switch and its log call.
package oicq.wlogin_sdk.tools;

import android.util.Log;

public class util {

	public static boolean D = false;

	public static void LOGD(String msg) {
		if (D)
			Log.d("wlogin_sdk", msg);
	}
}
