package com.jalbetro.utils.task;

import java.io.File;

/**
 * Answer of a download started by JalbetroCommandExecute, given on the main thread.
 */
public interface RequestFileCallBack {
	/** The saved file. */
	void onSuccess(File file);

	/** "HTTP <code>" for an error status (400 or more), or the IOException text. */
	void onFail(String error);
}
