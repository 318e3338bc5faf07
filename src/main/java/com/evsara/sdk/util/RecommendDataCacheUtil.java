/*
 * Keeps the last recommend JSON as a raw string in private shared preferences, and parses it again
 * with Gson on every read.
 */
package com.evsara.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsara.sdk.vo.RecommendDataVo;
import com.google.gson.Gson;

public class RecommendDataCacheUtil {
	private static final String KEY = "recommend_data";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("promote_sdk", Context.MODE_PRIVATE);
	}

	/** Parses the JSON and keeps it; throws when it does not parse. */
	public static RecommendDataVo saveRecommendData(Context context, String json) {
		RecommendDataVo data = new Gson().fromJson(json, RecommendDataVo.class);
		// Stored only after parsing has succeeded. commit writes synchronously, so the data is
		// saved before the caller loops over the app list.
		prefs(context).edit().putString(KEY, json).commit();
		return data;
	}

	public static RecommendDataVo getRecommendData(Context context) {
		String json = prefs(context).getString(KEY, null);
		// Null until a JSON has been saved once.
		return json == null ? null : new Gson().fromJson(json, RecommendDataVo.class);
	}
}
