/*
 * Thin wrapper over a single private SharedPreferences file named "jewels_config", so every
 * instance, whatever Context opens it, reads and writes the same data. Saves use apply(), which
 * updates memory at once and writes to disk asynchronously.
 */
package com.teltetec.JewelsStar.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	private static final String PREFERENCE_NAME = "jewels_config";

	private final SharedPreferences mSharedPreferences;

	public SharePreferenceUtil(Context context) {
		this.mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return this.mSharedPreferences.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		this.mSharedPreferences.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return this.mSharedPreferences.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		this.mSharedPreferences.edit().putInt(key, value).apply();
	}
}
