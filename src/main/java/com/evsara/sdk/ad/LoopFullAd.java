package com.evsara.sdk.ad;

import android.app.Activity;

import com.adstandin.Interstitial;

/** Shows the first interstitial once loaded; each close loads the next, kept for a later show. */
public class LoopFullAd {
	public static void loadingLoopInterstitialAd(Activity activity) {
		final Interstitial ad = new Interstitial(activity);
		ad.setAdListener(new Interstitial.AdListener() {
			private boolean mShown;

			@Override
			public void onAdLoaded() {
				if (!mShown) {
					mShown = true;
					ad.show();
				}
			}

			@Override
			public void onAdClosed() {
				ad.load();
			}
		});
		ad.load();
	}
}
