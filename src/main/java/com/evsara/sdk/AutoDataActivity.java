/*
 * Sample activity whose onCreate only runs testApi. testApi builds a RecommendDataVo with a
 * more-apps URL and two app entries, serializes it with Gson, and logs the JSON. The other two
 * methods show how to call SDKUtil with exceptions swallowed and how to log different value types.
 */
package com.evsara.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.evsara.sdk.util.LogUtil;
import com.evsara.sdk.vo.AppItemVo;
import com.evsara.sdk.vo.RecommendDataVo;

public class AutoDataActivity extends Activity {
	private final int SHOW_TOP_BANNER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		testApi();
	}
	
	/**
	 * Try catch sample
	 */
	public void tryCatchDemo(){
		// If rateMe throws, moreGame is skipped and the exception is discarded.
		try {
			SDKUtil.rateMe(this);
			SDKUtil.moreGame(this);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Log sample
	 */
	public void logSampleValues()
	{
		// String
		LogUtil.i("String");
		// Int
		int intValue = 1;
		LogUtil.i(intValue);
		// Long
		long longValue = 100000L;
		LogUtil.i(longValue);
		// Boolean
		boolean boolValue = true;
		LogUtil.i(boolValue);
	}
	
	/**
	 * Json API example
	 */
	private void testApi(){
		// Test json objects
		RecommendDataVo recommendData = new RecommendDataVo();
		recommendData.setMoreAppUrl("market://search?q=pub:\"Sample Studio\"");

		AppItemVo monsterAppItem = new AppItemVo();
		monsterAppItem.setAppName("Monsters Blast");
		monsterAppItem.setAppInfo("Cute little monsters.");
		monsterAppItem.setRate(5);
		monsterAppItem.setAppMarketUrl("market://details?id=com.example.MonstersBlast");
		monsterAppItem.setAppDirectUrl("market://details?id=com.example.MonstersBlast");
		monsterAppItem.setIconUrl("http://www.studio.example/images/MonstersBlast72.png");
		
		AppItemVo dragonAppItem = new AppItemVo();
		dragonAppItem.setAppName("Dragon Jewels");
		dragonAppItem.setAppInfo("Heroes! Come on!!!");
		dragonAppItem.setRate(5);
		dragonAppItem.setAppMarketUrl("market://details?id=com.example.DragonJewels");
		dragonAppItem.setAppDirectUrl("market://details?id=com.example.DragonJewels");
		dragonAppItem.setIconUrl("http://apps.studio.example/images/DragonJewelsIcon72.png");

		// The array order sets the appList order in the JSON: Dragon Jewels first, then Monsters
		// Blast.
		recommendData.setAppList(new AppItemVo[] { dragonAppItem, monsterAppItem });
		
		Gson gson = new Gson();
		// Gson writes the object's fields, so the JSON keys follow the field names declared in
		// RecommendDataVo and AppItemVo.
		String testStr = gson.toJson(recommendData);
		LogUtil.i(testStr);
	}
}
