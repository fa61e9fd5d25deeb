/*
 * Wraps a single Tencent Weibo call. update sends the format, op and type parameters to the
 * info/update endpoint through getResource, signed with the caller's OAuth, and returns the raw
 * response.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.beans.QParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Info_API extends RequestAPI {
	public String update(OAuth oauth,String format,String nick,String imagePath)throws IOException{
		List<QParameter> parameters = new ArrayList<QParameter>();
		parameters.add(new QParameter("format",format));
		// The nick argument is sent under the name op, and imagePath under type.
		parameters.add(new QParameter("op",nick));
		parameters.add(new QParameter("type",imagePath));
		String request = "http://open.t.qq.com/api/info/update";
		String str = getResource(request,parameters,oauth);
		return str;
	}
}
