/*
 * Feeds push broadcasts to the app in the form the push library's intents arrive in, and follows
 * them to screens. Each push carries its payload as JSON in EXTRA_EXTRA, built by push(). The main
 * looper is idled after a broadcast so that the receiver's work, the notification included, is
 * done before it is read back. The notification's saved Intent builds the conversation screen, and
 * the reply is checked in the stub servers' teacherMessages records.
 */
package com.zy.fmc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zy.fmc.Screens;
import com.zy.fmc.activity.MessageAppActivity;
import com.zy.fmc.jpushmessage.DialogueActivity;
import com.zy.fmc.jpushmessage.UserInfoCofig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.StandIns;

/**
 * A teacher's message pushed to the phone (as the push service delivers it) is kept and
 * notified; the notification opens the conversation, where the parent answers. A notice push,
 * when its notification is opened, opens the notices.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPushReceiverTest {

	@Test
	public void aTeachersMessageIsNotifiedAndAnswered() throws Exception {
		final StandIns servers = StandIns.start();
		// Counts the records first, so the wait below can spot the reply as a new record however
		// many records earlier tests left.
		final int before = servers.records("teacherMessages").size();
		Application app = RuntimeEnvironment.getApplication();
		Screens.signIn(app, "wangli", "123456");
		UserInfoCofig.receiverId = null; // no conversation open on the phone (a screen of an earlier test may be)
		app.sendBroadcast(push("M1", "{\"target\":8,\"senderId\":\"T3001\",\"senderName\":\"刘老师\",\"senderPic\":\"\",\"content\":\"小明今天表现很好\"}"));
		shadowOf(Looper.getMainLooper()).idle();

		// Read by the one id the receiver's notification is expected under. The second test reads
		// the same id after two messages.
		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10011);
		assertNotNull(note);
		// The Intent saved inside the PendingIntent is built straight into the screen, as tapping
		// the notification would open it.
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(DialogueActivity.class.getName(), open.getComponent().getClassName());
		final DialogueActivity conversation = Robolectric.buildActivity(DialogueActivity.class, open).setup().visible().get();
		View screen = conversation.getWindow().getDecorView();
		assertNotNull(Screens.withText(screen, "小明今天表现很好"));
		Screens.first(screen, EditText.class).setText("谢谢刘老师");
		Screens.withText(screen, "发送").performClick();
		// The reply goes to the server, so the wait polls the record count. The newest record is
		// then the reply addressed to T3001.
		Screens.idleUntil("the answer is sent", () -> servers.records("teacherMessages").size() > before);
		List<Map<String, Object>> sent = servers.records("teacherMessages");
		assertEquals("T3001", sent.get(sent.size() - 1).get("receiverId"));
		assertEquals("谢谢刘老师", sent.get(sent.size() - 1).get("content"));

		// The open event that follows carries the same message id, M2, as this push.
		app.sendBroadcast(push("M2", "{\"target\":5}"));
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.setPackage(app.getPackageName());
		opened.putExtra(JPushInterface.EXTRA_MSG_ID, "M2");
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		// The open broadcast is handled by the receiver, so the started Intent is read from the
		// application's shadow.
		Intent notices = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageAppActivity.class.getName(), notices.getComponent().getClassName());
	}

	@Test
	public void theNotificationOpensTheLatestSendersConversation() throws Exception {
		StandIns.start();
		Application app = RuntimeEnvironment.getApplication();
		Screens.signIn(app, "wangli", "123456");
		UserInfoCofig.receiverId = null;
		// Each teacher's message is delivered and idled in turn, which fixes their order: T3002's
		// comes last.
		app.sendBroadcast(push("M3", "{\"target\":8,\"senderId\":\"T3001\",\"senderName\":\"刘老师\",\"senderPic\":\"\",\"content\":\"明天带画笔\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		app.sendBroadcast(push("M4", "{\"target\":8,\"senderId\":\"T3002\",\"senderName\":\"陈老师\",\"senderPic\":\"\",\"content\":\"周五家长会\"}"));
		shadowOf(Looper.getMainLooper()).idle();

		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10011);
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		DialogueActivity conversation = Robolectric.buildActivity(DialogueActivity.class, open).setup().visible().get();
		View screen = conversation.getWindow().getDecorView();
		// Only the later message appears in the conversation, so the notification led to the
		// latest sender.
		assertNotNull(Screens.withText(screen, "周五家长会"));
		assertNull(Screens.withText(screen, "明天带画笔"));
	}

	/**
	 * Builds a received-message broadcast aimed at this app's package. Only the id and the JSON
	 * extras vary; the title and text are the same for every push.
	 */
	private static Intent push(String id, String extras) {
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		push.putExtra(JPushInterface.EXTRA_TITLE, "老师留言");
		push.putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息");
		push.putExtra(JPushInterface.EXTRA_MSG_ID, id);
		push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		return push;
	}
}
