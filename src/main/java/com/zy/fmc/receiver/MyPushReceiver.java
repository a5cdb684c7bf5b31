/*
 * Handles JPush broadcasts. Registration, unregistration, notification-received and rich-push
 * actions are only logged. A custom message has its extras stored in the static map under its
 * message id. It may also start a background login from saved credentials. When its extras carry
 * target 8, it becomes a chat record: the sender is saved as a contact if new, a dialogue row is
 * written, in-app broadcasts are sent and a status-bar notification is shown. When a notification
 * is opened, the extras stored for its id decide which screen to launch.
 */
package com.zy.fmc.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.activity.ClassAssistActivity;
import com.zy.fmc.activity.ClassroomMainActivity;
import com.zy.fmc.activity.CourseSubjectActivity;
import com.zy.fmc.activity.MessageAppActivity;
import com.zy.fmc.activity.OneToOneClassActivity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.jpushmessage.BaseDBDataHelper;
import com.zy.fmc.jpushmessage.Contact;
import com.zy.fmc.jpushmessage.Dialogue;
import com.zy.fmc.jpushmessage.DialogueActivity;
import com.zy.fmc.jpushmessage.UserInfo;
import com.zy.fmc.jpushmessage.UserInfoCofig;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.PreferenceUtils;
import com.zy2.fmc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyPushReceiver";
	/**
	 * Maps a message id to its raw extras JSON. saveExtraBundle fills it for custom messages, and
	 * the opened-notification branch reads it. Being static, it outlives one receiver instance but
	 * lives only in process memory.
	 */
	private static Map<String, Object> extra = new HashMap<String, Object>();
	/**
	 * Put into the bundle as both key and value before the bundle is copied into the intent of any
	 * screen opened from a notification.
	 */
	public static final String ISALERT = "ISALERT";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED
				.equals(intent.getAction())) {
			System.out.println("接收到推送下来的自定义消息1111: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			System.out.println(printBundle(bundle));
			// Stored now, so a later open of a notification with the same message id can find
			// these extras.
			MyPushReceiver.saveExtraBundle(bundle);
			String account = PreferenceUtils.getPrefString(context, "account", "");
			String password = PreferenceUtils.getPrefString(context, "password", "");
			UserConfigManager userConfigManager = ((FrameworkApplication) context.getApplicationContext()).getUserConfigManager();
			// Login runs only when both credentials are saved and the application's manager exists
			// but holds no account map. A null manager skips it.
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)
					&& userConfigManager != null && userConfigManager.getACCOUNT_USER_MAP()==null) {
				// 未登录错误处理
				Login(account, password, context);
			}
			// 点播进行判断
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Map extramap = JsonUtil.toMap(extra);
			// Adding the value to "" turns either the string "8" or the integer 8 into "8", so
			// both forms select the chat path.
			if (extramap.get("target") != null && "8".equals(""+ extramap.get("target"))) {// 点播原消息推送
				processCustomMessage(context, bundle);
			} 
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			// Only logged; the id is an int, which is also how printBundle reads this key.
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			System.out.println("接收到推送下来的通知的ID222222: "
					+ notifactionId);
			System.out.println(printBundle(bundle));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			// Nothing opens unless a custom message with the same id was stored earlier in this
			// process. After a process restart the static map starts empty.
			Object valueString = extra.get(bundle.getString("cn.jpush.android.MSG_ID"));
			System.out.println("valueString="+valueString);
			if (valueString != null) {
				// An empty extras map also skips launching.
				Map map = JsonUtil.toMap(valueString.toString());
				if (!map.isEmpty()) {
					// Nothing is opened if "target" is absent or not numeric; values 1
					// to 5 open a screen, 8 and others do nothing.
					Integer target;
					try {
						// Example: stored extras {"target":"3"} parse to 3 and open
						// ClassroomMainActivity.
						target = Integer.parseInt("" + map.get("target"));
					} catch (NumberFormatException e) {
						return;
					}
					// Set before the branches, so whichever screen is launched receives it along
					// with the rest of the bundle.
					bundle.putString(ISALERT, ISALERT);
					Intent i;
					if (target == 1) {// 关注
						i = new Intent(context, CourseSubjectActivity.class);
						i.putExtras(bundle);
						// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
						// a receiver's context, not from an activity.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else if (target == 2) {// 私教
						i = new Intent(context, OneToOneClassActivity.class);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else if (target == 3) {// 课堂
						i = new Intent(context, ClassroomMainActivity.class);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else if (target == 4) {// 课堂助手
						// 课堂助手
						i = new Intent(context, ClassAssistActivity.class);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else if (target == 5) {// 消息
						// 消息
						i = new Intent(context, MessageAppActivity.class);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else if (target == 8) {// 点播原消息推送
					} 

				}
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is stored as an int, so it is read with getInt. Every other key is
		// read with getString, which gives null for values that are not strings.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// remember the extras of each message by its id, for when its notification is opened
	private static void saveExtraBundle(Bundle bundle) {
		// Presence is checked with EXTRA_MSG_ID, while the map key is read with the literal name
		// that the opened-notification branch also uses, so the store and the lookup match.
		if (bundle != null
				&& bundle.get(JPushInterface.EXTRA_MSG_ID) != null) {
			extra.put(bundle.getString("cn.jpush.android.MSG_ID"),
					bundle.getString(JPushInterface.EXTRA_EXTRA));
		}
	}

	// 来自极光推送的消息，处理逻辑
	private void processCustomMessage(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String channel = null;

		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// The current user comes from a static holder; its id scopes the contact lookup below.
		UserInfo user = UserInfoCofig.userInfo;
		// Strips every backslash so that escaped JSON becomes parseable. Example:
		// {\"senderId\":\"7\"} becomes {"senderId":"7"}.
		extras = extras.replaceAll("\\\\", "");
		extras = extras.replaceAll("\\\\", "");

		Log.d("MyPushReceiver", extras);
		// optString gives an empty string, not null, for a missing key, so channel stays null only
		// when the extras fail to parse.
		try {
			JSONObject extrasJson = new JSONObject(extras);
			channel = extrasJson.optString("channel");
		} catch (Exception e) {
			Log.w("MyPushReceiver", "Unexpected: extras is not a valid json", e);
		}

		// Created outside the try, so they are still used, possibly half filled, if parsing fails
		// part way.
		Contact contact = new Contact();
		// Opened here and closed at the end of the method, after the dialogue is inserted.
		BaseDBDataHelper dbHelper = new BaseDBDataHelper(context, true, true);
		Dialogue dialogue = new Dialogue();
		try {
			JSONObject extrasObject = new JSONObject(extras);
			// getString throws if any of the three sender fields is missing. The catch then skips
			// the rest of this block, including the contact insert.
			String senderPic = extrasObject.getString("senderPic");
			String senderId = extrasObject.getString("senderId");
			String senderName = extrasObject.getString("senderName");

			if (!extrasObject.isNull("content")) {
				String content = extrasObject.getString("content");

				// For sender "admin", adUrl is appended straight to the text. Example: content "Hi
				// " with adUrl "u" gives "Hi u".
				if ("admin".equalsIgnoreCase(senderId)) {
					if (!extrasObject.isNull("adUrl")) {
						String adUrl = extrasObject.getString("adUrl");
						dialogue.setMessage(content + adUrl);
					} else {
						dialogue.setMessage(content);
					}
				} else {
					if (content.contains("http")) {
						int http = content.lastIndexOf("http");
						String downAddress = content.substring(http);
						String text = content.substring(0, http);
						dialogue.setMessage(content);
					} else {
						dialogue.setMessage(content);
					}
				}
			}

			if (!extrasObject.isNull("picUrls")) {
				dialogue.setImageUrl(extrasObject.getString("picUrls"));
			}
			// Both the user id and the other id are set to the sender.
			dialogue.setUserId(senderId);
			dialogue.setOtherId(senderId);
			dialogue.setHeadPortrait(senderPic);

			// A contact row is inserted only when none exists for this user and sender, so
			// repeated messages from one sender add no duplicates.
			List<Contact> contactList = dbHelper.getContacts(user.getUserId(),
					senderId);
			contact.setName(senderName);
			contact.setPhotoUrl(senderPic);
			contact.setId(senderId);
			// 数据库中没有查找到此联系人信息
			if (contactList == null || contactList.size() <= 0) {
				dbHelper.insertContactsTable(contact);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Both broadcasts are limited to this package. The first is sent only while the open chat
		// is with this sender; the second is always sent. Only the first carries the channel.
		Intent msgIntent = new Intent("com.zy.jiaxiaotong.MESSAGE_RECEIVED_ACTION");
		Intent msgIntent2 = new Intent("com.zy.jiaxiaotong.MESSAGE_RECEIVED_ACTION_2");
		msgIntent.setPackage(context.getPackageName());
		msgIntent2.setPackage(context.getPackageName());
		msgIntent.putExtra("message", message);
		msgIntent.putExtra("title", title);
		msgIntent2.putExtra("message", message);
		msgIntent2.putExtra("title", title);
		if (channel != null) {
			msgIntent.putExtra("channel", channel);
		}

		// If a put fails, the partly built object is still sent. "extras" is left out when the
		// extras string is not valid JSON.
		JSONObject all = new JSONObject();
		try {
			all.put("title", title);
			all.put("message", message);
			all.put("extras", new JSONObject(extras));
		} catch (JSONException e) {
		}

		msgIntent.putExtra("all", all.toString());
		msgIntent2.putExtra("all", all.toString());
		// 判断程序在前台还是后台
		if (!Config.isBackground) {
			// In the foreground the message counts as read. A notification is shown unless
			// UserInfoCofig.receiverId matches the sender, in which case the first broadcast goes
			// out instead.
			dialogue.setIsRead(Dialogue.IS_READ);
			// 判断当前聊天对象是否是发送消息用户
			if (contact.getId() == null || !contact.getId().equalsIgnoreCase(UserInfoCofig.receiverId)) {
				showNotification(title, message, contact, context);
			} else {
				context.sendBroadcast(msgIntent);
			}
		} else {
			// In the background the message is unread, refeshMessagePoint is set and a
			// notification is always shown.
			dialogue.setIsRead(Dialogue.UN_READ);
			UserInfoCofig.refeshMessagePoint = true;
			showNotification(title, message, contact, context);
		}
		context.sendBroadcast(msgIntent2);
		// Set for every processed message, whatever branch was taken above.
		UserInfoCofig.refeshMessage = true;
		// Stored last, after its read state has been chosen above.
		dbHelper.insertDialogueRecordTable(dialogue);
		dbHelper.close();
	}

	// 在状态栏显示通知
	private void showNotification(String title, String message, Contact contact, Context context) {
		// 在Android进行通知处理，首先需要获取系统的NotificationManager，
		// 它是一个系统 Service。
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String appName = context.getResources().getString(R.string.app_name);
		// 指定通知到达时听到的第一个声音/指定通知到达时显示的第一条消息/指定显示时间,定义Notification的各种属性
		Notification notification = new Notification(R.drawable.logo,
				appName, System.currentTimeMillis());
		// FLAG_AUTO_CANCEL 该通知能被状态栏的清除按钮给清除掉
		// FLAG_NO_CLEAR 该通知不能被状态栏的清除按钮给清除掉
		// FLAG_ONGOING_EVENT 通知放置在正在运行
		// FLAG_INSISTENT 是否一直进行，比如音乐一直播放，知道用户响应
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// DEFAULT_ALL 使用所有默认值，比如声音，震动，闪屏等等
		// DEFAULT_LIGHTS 使用默认灯光闪烁
		// DEFAULT_SOUND 使用默认提示声音
		// DEFAULT_VIBRATE 使用默认手机震动，需加上<uses-permission
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// LED 灯光时长，亮的时间，闪的间隔时间
		notification.ledARGB = Color.BLUE;
		// The LED stays on for 5000 ms; ledOffMS keeps its default.
		notification.ledOnMS = 5000; // 闪光时间，毫秒

		// 设置通知显示的参数
		CharSequence contentTitle = appName;
		CharSequence contentText = message;
		Intent notificationIntent = new Intent(context,
				DialogueActivity.class);

		// These extras describe the sender, taken from the contact built in processCustomMessage.
		// If JSON parsing failed, they may be null.
		notificationIntent.putExtra("teacherName", contact.getName());
		notificationIntent.putExtra("teacherId", contact.getId());
		notificationIntent.putExtra("photoUrl", contact.getPhotoUrl());
		notificationIntent.putExtra("isStarredFriends",
				contact.isStarredFriends());
		notificationIntent.putExtra("hideRightBtn", true);
		notificationIntent.putExtra("messageShow", true);
		// Request code 0 reuses one PendingIntent; its extras are replaced with the latest
		// message's.
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 把Notification传递给NotificationManager
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);
		// The id is fixed at 10011, so each new message replaces the previous notification instead
		// of adding another.
		notificationManager.notify(10011, notification);

	}

	/**
	 * Logs in again in the background: posts the saved credentials with mt "2" to interface 108.
	 * On success, the response map becomes the account map of the singleton manager, which is then
	 * set on the application.
	 */
	public void Login(final String _account, final String _password, final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				Bundle b = new Bundle();
				b.putSerializable("username", _account);
				b.putSerializable("password", _password);
				b.putSerializable("mt", "2");
				String resString = HttpUtil.post(
						BaseActivity.getInterfaceUrl(108), b);
				L.i(resString);
				return resString;
			}

			@Override
			protected void onPostExecute(String resString) {
				// Empty replies and the NETWORK_EXC marker are ignored. success only has to differ
				// from the string "false", so a reply with no success field still passes.
				if (!"".equals(resString) && !"NETWORK_EXC".equals(resString)) {
					Map<String, Object> map = JsonUtil
							.toMap(resString);
					// A missing "data" is read as "null" and skips storing the user map.
					if (!"false".equals(String.valueOf(map.get("success")))) {
						if (!"null".equals(String.valueOf(map.get("data")))) {
							if (!"NETWORK_EXC".equals(resString)) {
								UserConfigManager userConfigManager = UserConfigManager
										.getInstance();
								// The child VIP and classroom maps are emptied before the new
								// account map is set, so no entries from an earlier login remain.
								if(!userConfigManager.getCHILDREN_VIP_MAP()
										.isEmpty()) {
									userConfigManager.getCHILDREN_VIP_MAP().clear();
								}
								if(!userConfigManager.getCHILDREN_CLASSROOM_MAP()
										.isEmpty()) {
									userConfigManager.getCHILDREN_CLASSROOM_MAP().clear();
								}
								userConfigManager.setACCOUNT_USER_MAP(map);
								((FrameworkApplication) context.getApplicationContext()).setUserConfigManager(userConfigManager);
								
							}
						}
					}
				}
			}
		}.execute();
	}
}
