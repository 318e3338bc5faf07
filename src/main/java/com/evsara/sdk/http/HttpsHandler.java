/*
 * A single shared instance runs each GET on a new thread with 10-second connect and read timeouts.
 * The outcome is posted to the main looper through one of three callbacks: the error code for a
 * non-200 status, the whole body for 200, or the exception for any failure. Calls do not share any
 * state besides the instance.
 */
package com.evsara.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GETs a URL on a background thread; the callback runs on the main thread. */
public class HttpsHandler {
	private static HttpsHandler INSTANCE;

	public static synchronized HttpsHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new HttpsHandler();
		}
		return INSTANCE;
	}

	public void getData(final String url, final HttpsHandlerCallback callback) {
		// Bound to the main looper, so the callbacks run on the main thread whichever thread calls
		// getData.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					final int code = conn.getResponseCode();
					// Any status other than 200 counts as an error, including other 2xx codes.
					if (code != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.serverResponseErrorCode(code);
							}
						});
						return;
					}
					final ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream in = conn.getInputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					in.close();
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Progress is reported only once, as 100, just before the body is
							// delivered.
							callback.onProgressUpdate(100);
							callback.serverResponse(out.toByteArray());
						}
					});
				} catch (final Exception e) {
					// Covers bad or null URLs, timeouts and read failures alike.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.serverConnectionException(e);
						}
					});
				}
			}
		}).start();
	}
}
