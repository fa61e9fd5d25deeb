// Stand-in for the Tencent weibo SDK class com.tencent.weibo.api.RequestAPI (no registry serves the SDK).
// Only getResource, which Info_API calls: it posts the parameters form-encoded (UTF-8) to the URL and returns
// the reply body. No OAuth signature is added (the stand-in has no keys).
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.beans.QParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class RequestAPI {

	public String getResource(String url, List<QParameter> parameters, OAuth oauth) throws IOException {
		StringBuilder form = new StringBuilder();
		for (QParameter p : parameters) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(p.mName, "UTF-8")).append('=')
					.append(URLEncoder.encode(p.mValue == null ? "" : p.mValue, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
