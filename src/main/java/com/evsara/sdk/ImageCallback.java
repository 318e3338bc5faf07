/*
 * Reports an image load's result: a drawable with its URL, or a failure message.
 */
package com.evsara.sdk;

import android.graphics.drawable.BitmapDrawable;

public interface ImageCallback {
	public void imageLoaded(BitmapDrawable imageDrawable, String imgUrlKey);
	
	public void imageLoadFailed(String message);
}
