/*
 * Writes error-level logcat messages under one fixed tag for the crop package.
 */
package com.dalmenix.app.ui.crop;

class Log {
	private static final String TAG = "avatar-crop";

	public static final void e(String logString) {
		android.util.Log.e(TAG, logString);
	}

	public static final void e(String logString, Throwable throwable) {
		android.util.Log.e(TAG, logString, throwable);
	}
}
