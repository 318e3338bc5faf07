/*
 * Static entry points that a host game calls from its activity. onCreate keeps the promote-dialog
 * handler, sets the icon cache folder, starts the download of the recommend JSON and calls
 * AlarmReceiver. onResume and onPause forward to the banner that addBanner placed, found again by
 * its fixed view id. The recommend data goes from the URL in the app's meta-data through
 * HttpsHandler into RecommendDataCacheUtil, where moreGame and TopGameService later read it.
 * sendShowPromoteDialogMessage does nothing until onCreate has set the handler.
 */
package com.evsara.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.FrameLayout;

import com.adstandin.AdBanner;
import com.evsara.sdk.http.HttpsHandler;
import com.evsara.sdk.http.HttpsHandlerCallback;
import com.evsara.sdk.util.ImageCacheUtil;
import com.evsara.sdk.util.LogUtil;
import com.evsara.sdk.util.RecommendDataCacheUtil;
import com.evsara.sdk.vo.AppItemVo;
import com.evsara.sdk.vo.RecommendDataVo;

public class SDKUtil {
	/** The application meta-data naming the recommend JSON's URL. */
	public static final String PROMOTE_DATA_URL = "PROMOTE_DATA_URL";

	/**
	 * View id given to the AdBanner in addBanner, so onResume and onPause can find it again with
	 * findViewById instead of keeping a reference.
	 */
	private static final int BANNER_ID = 0x0adb0001;

	/**
	 * Null until onCreate runs, and sendShowPromoteDialogMessage drops the request in that case;
	 * each onCreate replaces it.
	 */
	private static PromoteDialogHandler sDialogHandler;

	public static void onCreate(Activity activity) {
		sDialogHandler = PromoteDialogHandler.getInstance(activity);
		ImageCacheUtil.setCacheDir(activity);
		// The asynchronous callback keeps the application context, so it does not hold on to the
		// activity after the call returns.
		loadPromoteData(activity.getApplicationContext());
		AlarmReceiver.scheduleNextNotification(activity);
		// Hands the receiver its context, which cancelNotificationServer needs.
		activity.sendBroadcast(new Intent(activity, AlarmReceiver.class));
	}

	/** Fetches the recommend JSON, caches it, then caches each app's icon. */
	private static void loadPromoteData(final Context context) {
		String url;
		// A missing meta-data bundle throws here and is logged, and the download is skipped. A
		// missing key gives a null url, which HttpsHandler then reports through
		// serverConnectionException.
		try {
			url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(PROMOTE_DATA_URL);
		} catch (Exception e) {
			LogUtil.e(e.toString());
			return;
		}
		HttpsHandler.getInstance().getData(url, new HttpsHandlerCallback() {
			@Override
			public void onProgressUpdate(int process) {
			}

			@Override
			public void serverResponse(byte[] data) {
				try {
					// saveRecommendData parses before it stores, so JSON that does not parse
					// throws and nothing is cached. A JSON with no appList is stored, and the loop
					// below then throws and is logged.
					RecommendDataVo recommendData = RecommendDataCacheUtil.saveRecommendData(context,
							new String(data, "UTF-8"));
					for (AppItemVo item : recommendData.getAppList()) {
						// The loaded drawable is discarded here; only a failure is logged.
						new AsyncImageLoader().loadDrawable(context, item.getIconUrl(), new ImageCallback() {
							@Override
							public void imageLoaded(BitmapDrawable imageDrawable, String imgUrlKey) {
							}

							@Override
							public void imageLoadFailed(String message) {
								LogUtil.e(message);
							}
						});
					}
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}

			@Override
			public void serverResponseErrorCode(int errorCode) {
				LogUtil.e("Promote data: " + errorCode);
			}

			@Override
			public void serverConnectionException(Exception e) {
				LogUtil.e(e.toString());
			}
		});
	}

	public static void onResume(Activity activity) {
		// Null when addBanner was never called for this activity, and the resume is then skipped.
		AdBanner banner = activity.findViewById(BANNER_ID);
		if (banner != null) {
			banner.resume();
		}
	}

	public static void onPause(Activity activity) {
		AdBanner banner = activity.findViewById(BANNER_ID);
		if (banner != null) {
			banner.pause();
		}
	}

	public static void addBanner(Activity activity, FrameLayout.LayoutParams params) {
		AdBanner banner = new AdBanner(activity);
		banner.setId(BANNER_ID);
		// addContentView adds the banner on top of the existing content, placed by params.
		activity.addContentView(banner, params);
	}

	public static void rateMe(Activity activity) {
		// Opens this package's page through the market: URI scheme; if no app handles it, openUrl
		// only logs.
		openUrl(activity, "market://details?id=" + activity.getPackageName());
	}

	public static void moreGame(Activity activity) {
		// Reads the JSON cached by the last successful download; before the first one there is
		// none and nothing opens.
		RecommendDataVo recommendData = RecommendDataCacheUtil.getRecommendData(activity);
		if (recommendData != null && recommendData.getMoreAppUrl() != null) {
			openUrl(activity, recommendData.getMoreAppUrl());
		}
	}

	private static void openUrl(Activity activity, String url) {
		try {
			// ActivityNotFoundException, thrown when nothing handles the VIEW intent, is logged
			// and the caller goes on.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			LogUtil.e("Cannot open " + url);
		}
	}

	public static void sendShowPromoteDialogMessage() {
		// Only queues SHOW_DIALOG_MESSAGE_CODE on the handler from onCreate; showing the dialog is
		// left to that handler.
		if (sDialogHandler != null) {
			sDialogHandler.sendEmptyMessage(PromoteDialogHandler.SHOW_DIALOG_MESSAGE_CODE);
		}
	}

	public static void showPromoteDialog(Activity activity) {
		new PromoteDialog(activity).show();
	}

	public static boolean checkApplication(Context context, String packageName) {
		try {
			// Succeeds only for an installed package; any other name throws NameNotFoundException,
			// which gives false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
