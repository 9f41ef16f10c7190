/*
 * One shared holder for the current request. Its instance fields keep the url, the response
 * callback and the file callback, and the static HttpRequest keeps the method name.
 * JalbetroCommandExecute writes these values before starting a task.
 */
package com.jalbetro.utils.task;

public class RequestParam {
	private static RequestParam requestParam;
	/**
	 * Static rather than an instance field, and set by assignment instead of a setter.
	 */
	public static String HttpRequest;

	/**
	 * Creates the instance on first use and then returns that same object on every call.
	 */
	public static RequestParam getInstance() {
		if (requestParam == null) {
			requestParam = new RequestParam();
			return requestParam;
		} else {
			return requestParam;
		}
	}

	public RequestFileCallBack getRequestFileCallBack() {
		return requestFileCallBack;
	}

	public void setRequestFileCallBack(RequestFileCallBack requestFileCallBack) {
		this.requestFileCallBack = requestFileCallBack;
	}

	private String url;

	private RequestCallBack requestCallBack;

	private RequestFileCallBack requestFileCallBack;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RequestCallBack getRequestCallBack() {
		return requestCallBack;
	}

	public void setRequestCallBack(RequestCallBack requestCallBack) {
		this.requestCallBack = requestCallBack;
	}

}
