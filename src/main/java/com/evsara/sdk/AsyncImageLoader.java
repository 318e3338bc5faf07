/*
 * Loads an image by URL and hands it to an ImageCallback as a BitmapDrawable. It looks in the SD
 * cache first and downloads through the shared HttpsHandler only on a cache miss. A successful
 * download is decoded, delivered, and then written to the cache under the full URL. The cached
 * path decodes on the calling thread without a catch, so failures there leave loadDrawable as
 * exceptions, and the method itself always returns null.
 */
package com.evsara.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evsara.sdk.http.HttpsHandler;
import com.evsara.sdk.http.HttpsHandlerCallback;
import com.evsara.sdk.util.ImageCacheUtil;

public class AsyncImageLoader
{
	private HttpsHandler mHttpHandler = null;

	/**
	 * 构造器
	 */
	public AsyncImageLoader()
	{
		mHttpHandler = HttpsHandler.getInstance();
	}

	public Drawable loadDrawable(final Context context, final String imageFullUrl, final ImageCallback imageCallback) throws Exception
	{
		HttpsHandlerCallback loadingImgCallBack = new HttpsHandlerCallback()
		{

			@Override
			public void onProgressUpdate(int process)
			{
			}

			@Override
			public void serverResponse(byte[] data)
			{
				if (data != null && data.length > 0)
				{
					if (data != null)
					{
						try
						{
							float scale = context.getResources().getDisplayMetrics().density;
							Bitmap tmpBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
							// Divides the bitmap's density by the screen density and truncates;
							// for example, 160 on a 2.0 screen becomes 80. A null decode result
							// throws here, which goes to the failure callback and skips caching.
							int reDensity = (int) (tmpBitmap.getDensity() / scale);
							tmpBitmap.setDensity(reDensity);
							imageCallback.imageLoaded(new BitmapDrawable(tmpBitmap), imageFullUrl);

							// Runs only after a successful decode and callback, so data that fails
							// to decode is never cached.
							ImageCacheUtil.addCacheToSD(imageFullUrl, data);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							imageCallback.imageLoadFailed("Decode image failed.");
						}
					}
				}
				else
				{
					imageCallback.imageLoadFailed("Loading image failed: no data.");
				}
			}

			@Override
			public void serverResponseErrorCode(int errorCode)
			{
				imageCallback.imageLoadFailed("Loading image failed:" + errorCode);
			}

			@Override
			public void serverConnectionException(Exception e)
			{
				imageCallback.imageLoadFailed("Loading image failed:" + e.getMessage());
			}
		};

		// The full URL is the cache key, and the same key is used when the download is stored.
		byte[] cacheData = ImageCacheUtil.getFileDataByNameFromSD(imageFullUrl);
		if (cacheData == null)
		{
			mHttpHandler.getData(imageFullUrl, loadingImgCallBack);
		}
		else
		{
			float scale = context.getResources().getDisplayMetrics().density;
			// No catch around this decode, so unreadable cached bytes make loadDrawable throw
			// instead of calling imageLoadFailed.
			Bitmap tmpBitmap = BitmapFactory.decodeByteArray(cacheData, 0, cacheData.length);

			int reDensity = (int) (tmpBitmap.getDensity() / scale);
			tmpBitmap.setDensity(reDensity);
			imageCallback.imageLoaded(new BitmapDrawable(tmpBitmap), imageFullUrl);
		}

		// Results arrive only through imageCallback, on the calling thread for a cache hit.
		return null;
	}
}
