/*
 * Downloads a URL to a file on a worker thread and reports the outcome on the main thread. The
 * constructor fixes the target file and captures the callback. doInBackground sets either a File
 * result or the error text. onPostExecute calls onFail when error is set and onSuccess otherwise.
 */
package com.jalbetro.utils.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into fileName (under context.getFilesDir() unless it is an absolute path) and
 * answers RequestParam's RequestFileCallBack, held when the task is created, on the main thread.
 */
public class DownloadFileTask extends AsyncTask<Void, Void, File> {
	private final String url;

	private final File file;

	private final RequestFileCallBack callBack;

	/**
	 * Written on the worker thread and read in onPostExecute; AsyncTask runs the two in that
	 * order.
	 */
	private String error;

	public DownloadFileTask(Context context, String url, String fileName) {
		this.url = url;
		File named = new File(fileName);
		// A relative name is resolved against the files folder: "a/b.zip" becomes
		// <filesDir>/a/b.zip.
		this.file = named.isAbsolute() ? named : new File(context.getFilesDir(), fileName);
		// The callback is read here, once, so a callback set on RequestParam later does not reach
		// this task.
		this.callBack = RequestParam.getInstance().getRequestFileCallBack();
	}

	@Override
	protected File doInBackground(Void... voids) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are 15 seconds; the read limit applies to each read call, not to the
			// whole download.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int code = connection.getResponseCode();
			// Any status of 400 or above ends the task with "HTTP <code>", and no file is written.
			if (code >= 400) {
				error = "HTTP " + code;
				return null;
			}
			// This creates any missing parent folders before the file is opened for writing.
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				// The output is closed before the input, and both are closed even when a write
				// fails; the IOException then reaches the catch below.
				out.close();
				in.close();
			}
			return file;
		} catch (IOException e) {
			// A partly written file is not kept.
			file.delete();
			// The error is the exception's class and message.
			error = e.toString();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(File result) {
		// The error field, not a null result, decides which callback runs.
		if (error != null) {
			callBack.onFail(error);
		} else {
			callBack.onSuccess(result);
		}
	}
}
