// Stand-in for an ad network's banner: a plain view with resume/pause, no network.
package com.adstandin;

import android.content.Context;
import android.widget.TextView;

public class AdBanner extends TextView {
	private boolean mActive;

	public AdBanner(Context context) {
		super(context);
		setText("Ad");
	}

	public void resume() {
		mActive = true;
	}

	public void pause() {
		mActive = false;
	}

	public boolean isActive() {
		return mActive;
	}
}
