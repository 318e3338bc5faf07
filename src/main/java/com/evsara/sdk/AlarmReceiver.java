/*
 * Schedules and cancels a one-shot wake-up alarm that starts TopGameService with the STARTUP
 * action. When a broadcast arrives, onReceive stores its Context. Scheduling and cancelling build
 * matching intents with the same request code, so cancel targets the alarm that was set.
 * cancelNotificationServer uses the stored Context, so onReceive must have run with a non-null
 * intent first.
 */
package com.evsara.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Shared by scheduling and cancelling so both produce the same PendingIntent; changing it in
	 * one place only would leave cancel unable to find the alarm.
	 */
	public static final int TOPGAME_SERVER_PEDNDING_CODE = 100;

	/**
	 * Written only by onReceive and read only by cancelNotificationServer; it stays null until a
	 * broadcast with an intent has been received.
	 */
	private static Context context;
	/** 距离上次服务的时间小时数 */
	private static int hour;
	/** 缺省的下次服务启动的时间小时数 */
	private final static int defaultNextTimeHour = 72;

	static {
		hour = 24;
	}

	/**
	 * A positive hourFlag schedules the start that many hours from now. Zero or negative
	 * schedules it 72 hours from now.
	 */
	public static final void scheduleNextNotification(Context context,
			int hourFlag) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), TopGameService.class
				.getName());
		intent.setAction("com.evsara.sdk.action.STARTUP");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 指定时间启动
		if (hourFlag > 0) {
			PendingIntent pintent = PendingIntent.getService(context,
					TOPGAME_SERVER_PEDNDING_CODE, intent, 0);
			// INTERVAL_HOUR is a long, so the product is computed in long arithmetic; for example,
			// hourFlag 6 gives now plus 21,600,000 ms.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + hourFlag * AlarmManager.INTERVAL_HOUR, pintent);
		} else {
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.setTimeInMillis(System.currentTimeMillis());
			// Adds 72 hours to the current time, so a call at 10:00 fires three days later at
			// 10:00.
			localCalendar.add(Calendar.HOUR, defaultNextTimeHour);
			PendingIntent pintent = PendingIntent.getService(context,
					TOPGAME_SERVER_PEDNDING_CODE, intent, 0);
			am.set(AlarmManager.RTC_WAKEUP, localCalendar.getTimeInMillis(), pintent);
		}
	}

	public static final void scheduleNextNotification(Context context) {
		// Any value of zero or less takes the 72-hour default branch.
		scheduleNextNotification(context, -1);
	}
	
	public final static void cancelNotificationServer(){
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), TopGameService.class
				.getName());
		intent.setAction("com.evsara.sdk.action.STARTUP");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Same component, action and request code as when scheduling, so AlarmManager matches this
		// PendingIntent to the pending alarm.
		PendingIntent pintent = PendingIntent.getService(context,
				TOPGAME_SERVER_PEDNDING_CODE, intent, 0);
		am.cancel(pintent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The Context is kept only when the broadcast carries an intent.
		if (intent != null) {
			AlarmReceiver.context = context;
		}
	}
}
