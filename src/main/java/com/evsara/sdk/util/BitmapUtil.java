/*
 * Decodes image bytes into a Bitmap; BitmapFactory returns null when the bytes are not a decodable
 * image.
 */
package com.evsara.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
	public static Bitmap decodeStreamBitmap(Context context, byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
