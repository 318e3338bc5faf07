// Stand-in for an ad network's interstitial (a plain dialog, no network): set the listener, then load() completes on the main Looper.
package com.adstandin;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class Interstitial extends Dialog {
	public interface AdListener {
		void onAdLoaded();

		void onAdClosed();
	}

	private AdListener mListener;
	private boolean mLoaded;

	public Interstitial(Context context) {
		super(context);
		TextView ad = new TextView(context);
		ad.setText("Ad");
		setContentView(ad);
		setOnDismissListener(d -> mListener.onAdClosed());
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			mLoaded = true;
			mListener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	/** Shows a loaded ad once. */
	@Override
	public void show() {
		if (mLoaded) {
			mLoaded = false;
			super.show();
		}
	}
}
