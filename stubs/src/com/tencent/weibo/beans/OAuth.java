// Stand-in for the Tencent weibo SDK class com.tencent.weibo.beans.OAuth (no registry serves the SDK).
// The app only hands one to RequestAPI.getResource; it carries no credentials here.
package com.tencent.weibo.beans;

public class OAuth {
}
