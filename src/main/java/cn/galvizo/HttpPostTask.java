/*
 * Runs the whole exchange in doInBackground and keeps only the callback hand-off in onPostExecute,
 * so the callback runs on the UI thread. Any failure, a non-200 status included, becomes null
 * rather than an exception.
 */
package cn.galvizo;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 异步post表单请求: execute takes name, value pairs, posts them as a form to the url, and hands
 * the reply text (null on failure) to the callback on the UI thread.
 */
public final class HttpPostTask extends AsyncTask<String, Void, String> {
	private final String url;
	private final StringCallback callback;

	public HttpPostTask(String url, StringCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... pairs) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			// Arguments are taken two at a time as name and value. With an odd count the last one
			// is dropped, so (a, 1, b) posts a=1.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(AppSettings.localUrl(url)).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Thirty seconds to connect and ten to wait on each read.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Collects the whole body before decoding it as UTF-8, stopping when read returns -1
			// or 0.
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8").trim();
		} catch (Exception e) {
			return null;
		} finally {
			// Disconnect runs after both success and failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onResult(result);
	}
}
