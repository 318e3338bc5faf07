/*
 * Runs MainActivity under Robolectric and checks the promotion dialog, store links, rating prompt,
 * ads, logging and scheduled notifications. A single loopback HttpServer, created on the first
 * test and kept for the whole class, listens on the port of the PROMOTE_DATA_URL meta-data and
 * answers with files from stubs/promo-server. Setting sDown makes every answer empty. Tests
 * advance the main looper by hand through idle(), and start can poll until every promoted app's
 * icon is cached before any assertion runs.
 */
package com.evsara.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.view.*;
import android.widget.*;

import com.adstandin.*;
import com.evsara.sdk.util.*;
import com.evsara.sdk.view.PromoteItemView;
import com.evsara.sdk.vo.*;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.teltetec.JewelsStar.*;

import java.io.File;
import java.net.*;
import java.nio.file.*;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Promotion SDK, ads and notifications; stubs/promo-server is served as the promotion server. */
@RunWith(RobolectricTestRunner.class)
public class PromotionSdkTest {
	/**
	 * Static because JUnit creates a new test instance per test, while the server must bind its
	 * port only once.
	 */
	private static HttpServer sServer;
	/**
	 * Volatile because the server's handler thread reads it while the test thread writes it.
	 */
	private static volatile boolean sDown;
	private final Context mContext = RuntimeEnvironment.getApplication();
	private MainActivity mActivity;

	@Before
	public void serve() throws Exception {
		// Reset before each test, so only a test that sets it sees the server down.
		sDown = false;
		if (sServer == null) {
			String url = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(SDKUtil.PROMOTE_DATA_URL);
			// Binds the loopback address on the port parsed from the meta-data URL; a backlog of 0
			// means the system default.
			sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), new URL(url).getPort()), 0);
			sServer.createContext("/", ex -> {
				// The request path maps straight to a file: /recommend.json is served from
				// stubs/promo-server/recommend.json.
				File f = new File("stubs/promo-server" + ex.getRequestURI().getPath());
				byte[] b = sDown || !f.isFile() ? new byte[0] : Files.readAllBytes(f.toPath());
				// An empty body gets 503; passing 0 as the length puts HttpServer in chunked mode,
				// and since nothing is written the body arrives empty.
				ex.sendResponseHeaders(b.length > 0 ? 200 : 503, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			sServer.start();
		}
	}

	private void start(boolean waitForIcons) throws Exception {
		mActivity = GameTestSupport.start();
		// Waits at most 200 rounds of 25 ms, about 5 s, idling the looper each round so posted
		// callbacks can run.
		for (int i = 0; i < 200 && waitForIcons && !iconsCached(); i++) {
			Thread.sleep(25);
			idle();
		}
		idle();
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	private boolean iconsCached() {
		RecommendDataVo data = RecommendDataCacheUtil.getRecommendData(mActivity);
		// With no cached data a one-element null array is checked, so the result is false; an
		// empty app list returns true.
		for (AppItemVo app : data == null ? new AppItemVo[1] : data.getAppList()) {
			if (app == null || ImageCacheUtil.getFileDataByNameFromSD(app.getIconUrl()) == null) {
				return false;
			}
		}
		return true;
	}

	private Dialog back() {
		return back(true);
	}

	// The back key on the home scene, or onBackPressed.
	private Dialog back(boolean key) {
		if (key) {
			mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			mActivity.onBackPressed();
		}
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PromoteDialog && dialog.isShowing());
		return dialog;
	}

	private static ListView list(View v) {
		// Searches depth first; the loop never descends into a ListView, which the final line
		// returns itself.
		for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = list(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return v instanceof ListView ? (ListView) v : null;
	}

	private String started() {
		// Pops the next started intent, so each call returns a different one.
		return shadowOf(mActivity).getNextStartedActivity().getDataString();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void startCachesDataAndIconsThenBackListsTheApps() throws Exception {
		start(true);
		assertTrue(iconsCached());
		ListView list = list(back().getWindow().getDecorView());
		// The stub data lists three apps, and position 1 is the second of them.
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Space Miner", ((TextView) row.findViewById(PromoteItemView.mAppItemNameTVId)).getText());
		assertEquals("Dig for crystals on far moons.", ((TextView) row.findViewById(PromoteItemView.mAppItemInfoTVId)).getText());
		assertNotNull(((ImageView) row.findViewById(PromoteItemView.mAppItemIconIVId)).getDrawable());
	}

	@Test
	public void touchingAnAppOpensItsStorePage() throws Exception {
		start(true);
		PackageInfo play = new PackageInfo();
		play.packageName = "com.android.vending";
		shadowOf(mActivity.getPackageManager()).installPackage(play);
		Dialog dialog = back();
		list(dialog.getWindow().getDecorView()).performItemClick(null, 1, 1);
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.example.spaceminer", started());
		// A host app with no meta-data still opens the store.
		shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(mActivity.getPackageName()).applicationInfo.metaData = null;
		list(back().getWindow().getDecorView()).performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.example.spaceminer", started());
	}

	@Test
	public void noClosesAndMoreGameOpensMoreAppUrl() throws Exception {
		start(true);
		Dialog dialog = back();
		dialog.findViewById(-12).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		// A fresh back() reopens the dialog before the second view is clicked.
		back().findViewById(13).performClick();
		assertEquals("market://search?q=pub:Example%20Studio", started());
	}

	@Test
	public void serverDownStillOpensAnEmptyDialog() throws Exception {
		// Set before start, so the very first fetch already gets an empty 503.
		sDown = true;
		start(false);
		// There are no icons to wait for, so a fixed pause and idle give the failed request time
		// to settle.
		Thread.sleep(300);
		idle();
		// Uses onBackPressed instead of the key event, covering the other path to the dialog.
		assertEquals(0, list(back(false).getWindow().getDecorView()).getCount());
	}

	@Test
	public void ratingPromptAtStartAndNotAfterRating() throws Exception {
		start(false);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=" + mContext.getPackageName(), started());
		// The flag is now saved, so no new alert appears and the latest alert is still the same
		// instance.
		start(false);
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void autoDataActivityLogsBothSampleAppsAsJson() {
		Robolectric.buildActivity(AutoDataActivity.class).setup();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogUtil.TAG);
		// The last line logged under LogUtil.TAG is parsed as RecommendDataVo JSON.
		AppItemVo[] apps = new Gson().fromJson(logs.get(logs.size() - 1).msg, RecommendDataVo.class).getAppList();
		assertEquals(2, apps.length);
		assertNotEquals(apps[0].getAppName(), apps[1].getAppName());
	}

	@Test
	public void bannerSitsAtTheBottomAndFollowsPause() {
		GameTestSupport.resetSingletons();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// The banner is expected as the last child added to the content view.
		AdBanner banner = (AdBanner) content.getChildAt(content.getChildCount() - 1);
		// The mask keeps only the vertical part of the gravity, so any horizontal setting does not
		// matter.
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
		assertTrue(banner.isActive());
		controller.pause();
		assertFalse(banner.isActive());
	}

	@Test
	public void interstitialShownOnceLoadedAndNextLoadedAfterClose() throws Exception {
		start(false);
		Interstitial ad = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Keeps the last Interstitial among the shown dialogs; if none was shown, ad stays
			// null and the next line fails.
			ad = dialog instanceof Interstitial ? (Interstitial) dialog : ad;
		}
		assertTrue(ad.isShowing());
		ad.dismiss();
		idle();
		// After closing, the ad reports loaded again but is not showing.
		assertTrue(ad.isLoaded());
		assertFalse(ad.isShowing());
	}

	@Test
	public void startSchedulesTopGameServiceIn72HoursAndAGivenHourCountReplacesIt() throws Exception {
		start(false);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// 72 hours in milliseconds, with a 60 s tolerance for time spent before the check.
		assertEquals(72 * 3600_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60_000);
		assertEquals(TopGameService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		AlarmReceiver.scheduleNextNotification(mContext, 24);
		// Scheduling with 24 hours replaced the first alarm instead of adding a second.
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(24 * 3600_000L, alarms().getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(), 60_000);
	}

	@Test
	public void topGameServiceNotifiesFirstAppAndCancelRemovesTheAlarm() throws Exception {
		start(false);
		// The cache is seeded directly from the stub file, so the service does not depend on a
		// fetch finishing.
		RecommendDataCacheUtil.saveRecommendData(mContext, Files.readString(Paths.get("stubs/promo-server/recommend.json")));
		Robolectric.buildService(TopGameService.class).create().startCommand(0, 1);
		Notification n = shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The notification is built from the first app in the cached data.
		assertEquals("Bubble Garden", shadowOf(n).getContentTitle());
		assertEquals("market://details?id=com.example.bubblegarden", shadowOf(n.contentIntent).getSavedIntent().getDataString());
		assertNotNull(alarms().getNextScheduledAlarm());
		AlarmReceiver.cancelNotificationServer();
		// After cancelling, no alarm remains scheduled.
		assertNull(alarms().getNextScheduledAlarm());
	}
}
