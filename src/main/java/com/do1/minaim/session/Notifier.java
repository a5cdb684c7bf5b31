/*
 * Builds status-bar notifications in four alert styles and passes each one to notify(boolean,
 * Notification). It cancels a notification by an id read from shared settings, and decides from
 * the foreground activity whether a new message should alert. The four builders share the same
 * icon, auto-cancel flag, timestamp and ticker text, and differ only in their defaults bits: all
 * effects, none, sound, or vibration. getUserId picks one of two stored ids by the isUser flag,
 * and clear cancels the id it returns. shouldBeAlert is static and needs no Notifier instance.
 */
package com.do1.minaim.session;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.index.IndexActivity;
import com.do1.minaim.apptool.Constants;

import java.util.Random;

@SuppressWarnings("deprecation")
public class Notifier {
	private Context context;
	/**
	 * Seeded with the construction time; it only supplies fallback ids in getUserId.
	 */
	private Random random = new Random(System.currentTimeMillis());
	private NotificationManager notificationManager;
	/**
	 * NOTIFIER_ID and NOTIFIER_SYS_ID are the settings keys under which the user and system
	 * notification ids are read.
	 */
	public static String NOTIFIER_ID = "notifierId";
	public static String NOTIFIER_SYS_ID = "notifierSysId";

	@SuppressWarnings({ "static-access" })
	public Notifier(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
	}

	public void notify(boolean isUser, String message) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		// 采用系统默认效果
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
		notification.when = System.currentTimeMillis();
		notification.tickerText = message;
		notify(isUser, notification);
	}

	/**
	 * 静音
	 * 
	 * @param isUser
	 * @param message
	 */
	public void notifySilence(boolean isUser, String message) {
		// Leaves defaults at zero, so this notification requests no sound, vibration or light.
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
		notification.when = System.currentTimeMillis();
		notification.tickerText = message;
		notify(isUser, notification);
	}

	/**
	 * 铃声
	 * 
	 * @param isUser
	 * @param message
	 */
	public void notifyRing(boolean isUser, String message) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		// Only the sound bit is set, in contrast with DEFAULT_ALL in notify.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
		notification.when = System.currentTimeMillis();
		notification.tickerText = message;
		notify(isUser, notification);
	}

	/**
	 * 震动
	 * 
	 * @param isUser
	 * @param message
	 */
	public void notifyVibrate(boolean isUser, String message) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		// Only the vibration bit is set.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
		notification.when = System.currentTimeMillis();
		notification.tickerText = message;
		notify(isUser, notification);
	}

	public void notify(boolean isUser, Notification notification) {
	}

	public void clear(boolean isUser) {
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
		notification.when = System.currentTimeMillis();
		int noId = getUserId(isUser);
		notificationManager.cancel(noId);
	}

	public int getUserId(boolean isUser) {
		// The stored text is parsed to an int, and a random integer string is passed as the
		// default. For example, stored "7" gives 7; if getString returns the default and nextInt()
		// gives -12345, the result is -12345, so it then changes from call to call. Stored text
		// that is not a decimal int makes parseInt throw NumberFormatException.
		return isUser ? Integer.parseInt(Constants.sharedProxy.getString(
				NOTIFIER_ID, "" + random.nextInt())) : Integer
				.parseInt(Constants.sharedProxy.getString(NOTIFIER_SYS_ID, ""
						+ random.nextInt()));
	}

	// 判断是否应该提示有消息
	public static boolean shouldBeAlert(String reciverId) {
		// Returns true on IndexActivity. On Chat2Activity it returns true when the chat is paused
		// or its targetId differs from reciverId: an unpaused chat with target "a" gives false for
		// "a" and true for "b". Any other activity, or null, gives false. For an unpaused chat, a
		// null reciverId throws NullPointerException from equals.
		Activity lastActivity = Constants.getAppManager().getLastActivity();
		if (lastActivity instanceof IndexActivity)
			return true;
		if (lastActivity instanceof Chat2Activity)
			if (((!(((Chat2Activity) lastActivity).paused)) && !(reciverId
					.equals(((Chat2Activity) lastActivity).targetId)))
					|| ((Chat2Activity) lastActivity).paused)
				return true;
		return false;
	}
}
