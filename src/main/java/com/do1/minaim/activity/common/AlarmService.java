package com.do1.minaim.activity.common;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the chat link alive after login: a PingThread every PING_PERIOD milliseconds, well
 * within the link's reader idle time.
 */
public class AlarmService {
	public static final long PING_PERIOD = 60 * 1000;
	public static Timer alarms;

	public void runAlarm(final Context context) {
		synchronized (AlarmService.class) {
			alarms = new Timer("minaim-ping", true);
			alarms.schedule(new TimerTask() {
				@Override
				public void run() {
					new PingThread(context).start();
				}
			}, PING_PERIOD, PING_PERIOD);
		}
	}

	public void cancel() {
		synchronized (AlarmService.class) {
			if (alarms != null) {
				alarms.cancel();
				alarms = null;
			}
		}
	}
}
