package com.teltetec.JewelsStar.util;

import android.app.Activity;
import android.content.Intent;

public class SNSUtil {

	/**
	 * Offers the text to any app that takes plain text, through the system chooser.
	 */
	public static void share(Activity pActivity, String pSubject, String pText) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, pSubject);
		intent.putExtra(Intent.EXTRA_TEXT, pText);
		pActivity.startActivity(Intent.createChooser(intent, pSubject));
	}
}
