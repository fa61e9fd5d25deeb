// Stand-in for the Tencent weibo SDK class com.tencent.weibo.beans.QParameter (no registry serves the SDK).
// A request parameter: name and value.
package com.tencent.weibo.beans;

public class QParameter {

	public final String mName;

	public final String mValue;

	public QParameter(String name, String value) {
		this.mName = name;
		this.mValue = value;
	}
}
