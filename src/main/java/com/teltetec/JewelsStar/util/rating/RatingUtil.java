/*
 * Shows a rate-the-game dialog unless the preference "five_star_rated" is already true. Only the
 * Rate button saves that flag, and it does so before handing off to SDKUtil.rateMe. Pressing Later
 * or dismissing the dialog leaves the flag false, so the prompt appears again on the next call.
 */
package com.teltetec.JewelsStar.util.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evsara.sdk.SDKUtil;
import com.teltetec.JewelsStar.config.SharePreferenceUtil;

/** The five-star prompt; once rated it asks no more. */
public class RatingUtil {
	private static final String KEY_RATED = "five_star_rated";

	private final Activity mActivity;

	public RatingUtil(Activity activity) {
		this.mActivity = activity;
	}

	public void rating() {
		// Preferences are read each time rating() is called, so a rating saved elsewhere in the
		// same file is honoured.
		final SharePreferenceUtil prefs = new SharePreferenceUtil(mActivity);
		if (prefs.getBoolean(KEY_RATED, false)) {
			return;
		}
		new AlertDialog.Builder(mActivity).setTitle("Rate 5 stars")
				.setMessage("Enjoying the game? Rate it five stars!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saved before rateMe runs, so the flag is kept even if opening the store
						// page fails.
						prefs.saveBoolean(KEY_RATED, true);
						SDKUtil.rateMe(RatingUtil.this.mActivity);
					}
				})
				.setNegativeButton("Later", null).show();
	}
}
