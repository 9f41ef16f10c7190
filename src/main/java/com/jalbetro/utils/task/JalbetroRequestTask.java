/*
 * Performs one HTTP GET or form POST off the main thread and hands the outcome to a
 * RequestCallBack on the main thread. The method, URL and callback are read from RequestParam
 * once, in the constructor, so the task keeps those references even if RequestParam changes later.
 * doInBackground sets either a returned body or the error field, and onPostExecute chooses the
 * callback by whether error was set.
 */
package com.jalbetro.utils.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the request held in RequestParam when the task is created: RequestParam.HttpRequest
 * (HTTPGET or HTTPPOST), the url and the RequestCallBack. A POST sends the url's query part as its
 * form body. The callback gets the body, or the failure, on the main thread.
 */
public class JalbetroRequestTask extends AsyncTask<Void, Void, String> {
	private final String method;

	private final String url;

	private final RequestCallBack callBack;

	private String error;

	public JalbetroRequestTask(Context context) {
		this.method = RequestParam.HttpRequest;
		this.url = RequestParam.getInstance().getUrl();
		this.callBack = RequestParam.getInstance().getRequestCallBack();
	}

	@Override
	protected String doInBackground(Void... voids) {
		HttpURLConnection connection = null;
		try {
			String target = url;
			String body = null;
			if (JalbetroCommandExecute.HTTPPOST.equals(method)) {
				// A POST moves the query into the body: "host/p?a=1&b=2" is sent to "host/p" with
				// body "a=1&b=2", and a URL with no '?' is posted whole with an empty body.
				int query = url.indexOf('?');
				target = query < 0 ? url : url.substring(0, query);
				body = query < 0 ? "" : url.substring(query + 1);
			}
			connection = (HttpURLConnection) new URL(target).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// body stays null unless the method is HTTPPOST, so every other method keeps
			// HttpURLConnection's default GET and writes nothing.
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			// Any status of 400 or more becomes "HTTP <code>" without reading the error stream, so
			// the response text is lost.
			if (code >= 400) {
				error = "HTTP " + code;
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			error = e.toString();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The branch follows error rather than a null result, so a successful empty response still
		// reaches onSuccess as "".
		if (error != null) {
			callBack.onFail(error);
		} else {
			callBack.onSuccess(result);
		}
	}
}
