// Stand-in for the QQ sign-in SDK class oicq.wlogin_sdk.sharemem.WloginSimpleInfo (no registry serves the SDK).
// The app only creates one to hand to WtloginHelper.GetBasicUserInfo.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
}
