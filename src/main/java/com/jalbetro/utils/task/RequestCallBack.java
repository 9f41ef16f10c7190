package com.jalbetro.utils.task;

/**
 * Answer of a GET or POST started by JalbetroCommandExecute, given on the main thread.
 */
public interface RequestCallBack {
	/** The response body. */
	void onSuccess(String result);

	/** "HTTP <code>" for an error status (400 or more), or the IOException text. */
	void onFail(String error);
}
