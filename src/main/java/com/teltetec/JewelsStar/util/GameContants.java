/*
 * Static holder for the activity; initContants must run before ResourceLoader or any other reader
 * uses sMainActivity.
 */
package com.teltetec.JewelsStar.util;

import com.teltetec.JewelsStar.MainActivity;

public class GameContants {

	public static MainActivity sMainActivity;

	public static void initContants(MainActivity pMainActivity) {
		sMainActivity = pMainActivity;
	}
}
