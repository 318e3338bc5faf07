/*
 * A started service that posts one notification for the first app in the cached recommend data;
 * tapping it opens that app's market URL. It then calls AlarmReceiver to schedule the next run and
 * stops itself. With no cached data or an empty list it posts nothing but still reschedules.
 */
package com.evsara.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.evsara.sdk.util.RecommendDataCacheUtil;
import com.evsara.sdk.vo.AppItemVo;
import com.evsara.sdk.vo.RecommendDataVo;

/** Started by the alarm: notifies the first cached app, then schedules the next run. */
public class TopGameService extends Service {
	private static final String CHANNEL_ID = "top_game";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RecommendDataVo data = RecommendDataCacheUtil.getRecommendData(this);
		// Only the first entry of the list is used, so every run shows the same app until the
		// cached JSON changes.
		if (data != null && data.getAppList() != null && data.getAppList().length > 0) {
			AppItemVo app = data.getAppList()[0];
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification.Builder builder;
			// From Android O a notification needs a channel. Creating the same id on later runs
			// does not add a second channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Top games",
						NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(this, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(this);
			}
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppMarketUrl()));
			builder.setSmallIcon(android.R.drawable.star_on).setContentTitle(app.getAppName())
					.setContentText(app.getAppInfo()).setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this, 0, view, 0));
			// The fixed id makes each run replace the previous notification instead of adding
			// another.
			nm.notify(AlarmReceiver.TOPGAME_SERVER_PEDNDING_CODE, builder.build());
		}
		// Rescheduled even when nothing was shown, so a later run can still notify once data is
		// cached.
		AlarmReceiver.scheduleNextNotification(this);
		stopSelf(startId);
		// If the process is killed the service is not restarted; the next run comes from the
		// schedule.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
