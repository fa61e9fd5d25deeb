// Stand-in for the QQ sign-in SDK class oicq.wlogin_sdk.request.WUserSigInfo (no registry serves the SDK).
// Only the member the app reads: the login key a successful sign-in fills in.
package oicq.wlogin_sdk.request;

public class WUserSigInfo {

	public byte[] _lsKey;
}
