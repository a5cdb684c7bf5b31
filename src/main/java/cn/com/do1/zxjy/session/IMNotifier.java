/*
 * Shows IM messages in the status bar. The string overload fills a bare Notification with icon,
 * defaults, auto-cancel, time and ticker text, then hands it to the Notification overload. That
 * overload rebuilds it with Notification.Builder, titles it with the app name and attaches a
 * PendingIntent that opens MainActivity. When the session manager reports a connection, both the
 * intent extra and MainActivity.mTabId select TAB3_NAME. The id comes from getUserId, so a new
 * notification with the same id replaces the earlier one.
 */
package cn.com.do1.zxjy.session;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ui.MainActivity;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.session.Notifier;

/**
 * 系统消息提醒栏
 */
public class IMNotifier extends Notifier {
	private Context context;
	private NotificationManager notificationManager;

	public IMNotifier(Context context) {
		super(context);
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void notify(boolean isUserNotification, String notifierValue) {
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_logo;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = notifierValue;
		notify(isUserNotification, notification);
	}

	@Override
	public void notify(boolean isUserNotification, Notification notification) {
		String title = Constants.appName;
		int noId = getUserId(isUserNotification);

		Intent intent;
		/**
		 * 已连接时跳转到消息标签页
		 */
		if (Constants.sessionManager.isConnectForNotifire()) {
			MainActivity.mTabId = MainActivity.TAB3_NAME;
			intent = new Intent(context, MainActivity.class);
			intent.putExtra("tabId", MainActivity.TAB3_NAME);
		} else {
			intent = new Intent(context, MainActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification here share one
		// PendingIntent whose extras are overwritten by the latest intent. As a result, tapping
		// any of them opens the tab chosen most recently.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Only icon, defaults, when and tickerText carry over from the passed notification, and
		// the ticker text doubles as the content text. Any other field it held is dropped.
		notification = new Notification.Builder(context).setSmallIcon(notification.icon)
				.setDefaults(notification.defaults).setWhen(notification.when).setAutoCancel(true)
				.setTicker(notification.tickerText).setContentTitle(title)
				.setContentText(notification.tickerText).setContentIntent(contentIntent).build();
		notificationManager.notify(noId, notification);
	}

}
