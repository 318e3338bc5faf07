/*
 * Logs under one tag: errors always, info only in debug builds. The int, long and boolean
 * overloads turn the value into text and pass it to the string version.
 */
package com.evsara.sdk.util;

import android.util.Log;

import com.evsara.sdk.BuildConfig;

public class LogUtil {
	public static final String TAG = "PromoteSDK";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void i(int value) {
		i("" + value);
	}

	public static void i(long value) {
		i("" + value);
	}

	public static void i(boolean value) {
		i("" + value);
	}
}
