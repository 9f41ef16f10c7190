/*
 * Starts HTTP GET, POST and file download tasks. For GET and POST, the method, url and callback
 * are written into the shared RequestParam before a JalbetroRequestTask is created and started,
 * and that task is given only the context. A download stores only its file callback there and
 * passes url and fileName to the DownloadFileTask directly.
 */
package com.jalbetro.utils.task;

import android.content.Context;

public class JalbetroCommandExecute {
	/**
	 * Holds the task started most recently; each new request replaces it.
	 */
	private JalbetroRequestTask jalbetroRequestTask;

	public static JalbetroCommandExecute commandExecute;

	private RequestCallBack requestCallBack;

	private JalbetroCommandExecute() {
	}

	/**
	 * These strings are what RequestParam.HttpRequest is set to; they are not final, so any code
	 * can reassign them.
	 */
	public static String HTTPGET = "HTTPGET";
	public static String HTTPPOST = "HTTPPOST";

	public RequestCallBack getRequestCallBack() {
		return requestCallBack;
	}

	public void setRequestCallBack(RequestCallBack requestCallBack) {
		this.requestCallBack = requestCallBack;
	}

	/**
	 * 获取对象
	 * 
	 * @return JalbetroCommandExecute
	 */
	public static JalbetroCommandExecute getInstance() {
		// The instance is created on the first call and reused after that.
		if (commandExecute == null) {
			commandExecute = new JalbetroCommandExecute();
		}
		return commandExecute;
	}

	/**
	 * HttpGet请求
	 * 
	 * @return void
	 */
	public void executeGet(Context context, String url, RequestCallBack callBack) {
		RequestParam.getInstance();
		// HttpRequest is static, so each GET or POST overwrites the method left by the previous
		// request.
		RequestParam.HttpRequest = HTTPGET;
		RequestParam.getInstance().setUrl(url);
		RequestParam.getInstance().setRequestCallBack(callBack);
		// The url, callback and method must be set before this point, because the task receives
		// none of them directly.
		jalbetroRequestTask = new JalbetroRequestTask(context);
		jalbetroRequestTask.execute();
	}

	/**
	 * HttpPOST请求
	 * 
	 * @return void
	 */
	public void executePost(Context context, String url, RequestCallBack callBack) {
		RequestParam.getInstance();
		RequestParam.HttpRequest = HTTPPOST;
		RequestParam.getInstance().setUrl(url);
		RequestParam.getInstance().setRequestCallBack(callBack);
		jalbetroRequestTask = new JalbetroRequestTask(context);
		jalbetroRequestTask.execute();
	}

	/**
	 * 下载File
	 * 
	 * @return void
	 */
	public void executeDownload(Context context, String url, String fileName, RequestFileCallBack callBack) {
		// HttpRequest and the url are left as they were; only the file callback is stored.
		RequestParam.getInstance().setRequestFileCallBack(callBack);
		DownloadFileTask downloadFileTask = new DownloadFileTask(context, url, fileName);
		downloadFileTask.execute();
	}
}
