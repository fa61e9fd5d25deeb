/*
 * Runs one HTTP POST off the UI thread and hands the response text to the operator. The request
 * path is turned into the URL by AppSettings.localUrl, and an optional body may follow it.
 * doInBackground reads the reply through CZXGOperator.readStream. onPostExecute then passes the
 * string to handleResponse on the UI thread, and that string is null whenever the request failed.
 */
package cn.galvizo.ui;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import cn.galvizo.AppSettings;

/**
 *
 * 异步HttpURLConnection post请求任务类
 *
 */
final class FetchPageTask extends AsyncTask {

	final CZXGOperator operator;

	FetchPageTask(CZXGOperator operator){
		this.operator = operator;
	}

	/**
	 * 在后台执行具体的请求逻辑
	 *
	 * 参数：从execute方法传入的url及post数据
	 */
	@Override
	protected Object doInBackground(final Object... params) {
		// Expects the params array itself to be a String[]: index 0 is the path and index 1, if
		// present, is the body.
		return requestUrl((String[]) params);
	}

	/*
	 * 使用HttpURLConnection实现具体的请求逻辑
	 */
	private String requestUrl(String... urls) {
		System.out.println("--url==="+urls[0]);
		HttpURLConnection urlConnection = null;
        URL url;
        String result = null;
        try {
            url = new URL(AppSettings.localUrl(urls[0]));
            urlConnection = (HttpURLConnection) url.openConnection();
            // Sends AppSettings.userId as the Cookie header on each request.
            urlConnection.setRequestProperty("Cookie", AppSettings.userId);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // The read timeout is 10 s and the connect timeout 30 s; hitting either throws an
            // IOException that is caught below, leaving result null.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(30000);
            urlConnection.connect();
            // The body, when one is given, is written for every host.
            if (urls.length > 1 && urls[1] != null) {
            	OutputStream outputStream = urlConnection.getOutputStream();
                String httpArg = urls[1] != null ? urls[1] : urls[1];
                // Uses the platform default charset.
                byte[] bypes = httpArg.getBytes();
                outputStream.write(bypes);
                outputStream.close();
            }
            // The charset comes from a response header literally named charset, not from
            // Content-Type, and is null when the server omits that header.
            String charset = urlConnection.getHeaderField("charset");
            InputStream inputStream = urlConnection.getInputStream();
            result = CZXGOperator.readStream(inputStream,charset);
            urlConnection.disconnect();
        } catch (MalformedURLException e) {
	     	  // Errors are only printed; result stays null and is still delivered to
	     	  // onPostExecute.
	     	  e.printStackTrace();
	     } catch (IOException e) {
	     	  e.printStackTrace();
        }   
        return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		String res = (String) result;
		super.onPostExecute(res);
		// Runs on the UI thread, so handleResponse may touch views; it receives null after any
		// failure.
		this.operator.handleResponse(res);
	}
}
