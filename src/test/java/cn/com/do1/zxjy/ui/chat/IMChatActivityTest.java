/*
 * Robolectric tests of IMChatActivity against a chat fixture. setUp resets the fixture and logs in
 * as P1001. Each test opens the chat through open() with the extras the friend and group lists
 * pass, while a ChatFixture.Peer plays the other side, sending SEND_MSG commands or reading what
 * the server pushed to it as TEXTMSG. Results are checked in three places: the local message store
 * through Constants.dbManager (rows() covers the P1001–P1002 chat), the message views in layout_2,
 * and the JSON the peer receives. Asynchronous steps are awaited by polling with
 * ChatFixture.waitFor; tearDown closes the fixture's link.
 */
package cn.com.do1.zxjy.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.bean.GroupMemberInfo;
import cn.com.do1.zxjy.ui.multi.MultiImageSelectorActivity;

import com.baidu.location.LocationClient;
import com.do1.minaim.activity.chat.voice.RecoderVoice;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.Des3;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.session.ChatFixture;
import com.norromex.show.sdk.StickerImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import stubserver.StandIns;

/** The chat screen: sending and receiving with a friend or a group, mentions, the draft, the profile. */
@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

    /**
     * Controller of the chat opened last, kept so a test can drive its lifecycle and reach the
     * activity after open() returns.
     */
    private ActivityController<IMChatActivity> screen;

    @Before
    public void setUp() {
        // The fixture is reset for each test, so rows and pushes from an earlier test are not
        // counted.
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
    }

    /** Opens the chat as MyFriendsActivity (a friend) or MyGroupsActivity (a group) opens it. */
    private IMChatActivity open(String targetId, String name, String isGroupChat) {
        // chatId "c-1" matches the chatId fromFriend sends, so messages from the peer land in this
        // chat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("chatId", "c-1").putExtra("targetId", targetId).putExtra("name", name)
                .putExtra("isGroupChat", isGroupChat);
        // setup() takes the activity through create, start and resume before it is returned.
        screen = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        return screen.get();
    }

    private IMChatActivity openFriend() {
        return open("P1002", "陈刚", "0");
    }

    /** The group chat G1, once its three members are loaded. */
    private IMChatActivity openGroup() {
        IMChatActivity chat = open("G1", "三年级数学提高班家长群", "1");
        // The title and the mention picker both depend on these members, so callers must not use
        // the group until the member table has all three.
        ChatFixture.waitFor("the members", () -> Constants.dbManager.queryPersonByGroupId("G1").size() == 3);
        return chat;
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    private List<ChatDataVO> rows() {
        // Up to ten stored rows of P1001's chat with P1002, in the order the store returns them.
        return Constants.dbManager.query("P1001", 0, 10, "P1002");
    }

    @Test
    public void textFromTheFriendShowsInTheOpenChat() throws Exception {
        openFriend();
        // try-with-resources closes the peer when the test ends, even when an assertion fails.
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            fromFriend(friend, "TEXT", "七点半校门口");
            ChatFixture.waitFor("the message shown", () -> shows(screen.get().getWindow().getDecorView(), "七点半校门口"));
            ChatDataVO row = rows().get(0);
            // "0" in isMyself marks a message received from the other side.
            assertEquals("0", row.isMyself);
            assertEquals("陈刚", row.userName);
        }
    }

    @Test
    public void titleButtonOpensTheFriendsProfile() {
        openFriend();
        screen.get().findViewById(R.id.rightImage).performClick();
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        // A non-null resolve shows that the started intent names a declared activity, not only
        // that some intent was fired.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        assertEquals("P1002", started.getStringExtra("userId"));
    }

    @Test
    public void groupChatLoadsItsMembersAndRelaysToThem() throws Exception {
        IMChatActivity chat = openGroup();
        // Expects the group name cut to its first six characters, followed by "..." and the member
        // count in brackets.
        ChatFixture.waitFor("the title", () -> "三年级数学提...(3人)".equals(
                ((TextView) chat.findViewById(R.id.centerTitle)).getText().toString()));
        try (ChatFixture.Peer member = new ChatFixture.Peer("P1002")) {
            send(chat, "各位家长好");
            // The message is read from P1002's peer, so it shows that a group message is relayed
            // to a member.
            JSONObject push = pushed(member);
            assertEquals("各位家长好", push.getJSONObject("msgSummary").getString("content"));
            assertEquals("G1", push.getJSONObject("sender").getString("groupId"));
        }
    }

    @Test
    public void typingAtInAGroupPicksMembersToMention() {
        IMChatActivity chat = openGroup();
        EditText input = (EditText) chat.findViewById(R.id.inputText);
        // Text ending in "@" alone starts the picker; no button is pressed.
        input.setText("请@");
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        // The chat uses request code 999 for the mention picker, and the result is matched on that
        // code.
        assertEquals(999, asked.requestCode);

        // The picker is built from the exact intent the chat started, so it receives the chat's
        // group extras.
        ReferToGroupFriendActivity picker = Robolectric.buildActivity(ReferToGroupFriendActivity.class, asked.intent).setup().get();
        ListView members = (ListView) picker.findViewById(cn.com.do1.zxjy.R.id.listView_new_group);
        ChatFixture.waitFor("the members", () -> members.getAdapter() != null);
        // Selects P1002 by calling the list's own item listener on that member's row, the same
        // path a tap takes.
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if ("P1002".equals(((GroupMemberInfo) members.getAdapter().getItem(i)).getUserId())) {
                members.getOnItemClickListener().onItemClick(members, members.getAdapter().getView(i, null, members), i, 0);
            }
        }
        picker.findViewById(cn.com.do1.zxjy.R.id.button1).performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed back by hand.
        shadowOf(chat).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked name replaces nothing: it follows the typed "@" and is followed by a space.
        assertEquals("请@陈刚 ", input.getText().toString());
    }

    @Test
    public void unsentTextIsKeptForTheNextVisit() {
        openFriend();
        ((EditText) screen.get().findViewById(R.id.inputText)).setText("下周三");
        // A full teardown means the draft must have been stored, not just kept in the destroyed
        // activity.
        screen.pause().stop().destroy();
        // The second intent has no chatId, so the draft must be found by the target alone.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("targetId", "P1002").putExtra("name", "陈刚").putExtra("isGroupChat", "0");
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, again).setup().get();
        assertEquals("下周三", ((EditText) chat.findViewById(R.id.inputText)).getText().toString());
    }

    @Test
    public void emojiAndStickersAreSentAndAReceivedStickerShowsAsAPicture() throws Exception {
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            IMChatActivity chat = openFriend();
            // The emoji button fills hideLayout: child 0 is the emoji grid and child 1 holds the
            // sticker pages.
            chat.findViewById(R.id.btnEmo).performClick();
            ViewGroup panel = (ViewGroup) chat.findViewById(R.id.hideLayout);
            ((GridView) panel.getChildAt(0)).performItemClick(null, 0, 0);
            chat.findViewById(R.id.inputbutton).performClick();
            // The first emoji is sent as its own character, written here as a surrogate pair.
            assertEquals("\uD83D\uDE04", pushed(friend).getJSONObject("msgSummary").getString("content"));

            ((ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
            // A sticker is sent as a text token, not as a picture.
            assertEquals("[sticker:default:1]", pushed(friend).getJSONObject("msgSummary").getString("content"));

            fromFriend(friend, "TEXT", "[sticker:default:2]");
            // Three rows: the two sent by this side and the received sticker.
            ChatFixture.waitFor("the sticker shown", () -> rows().size() == 3);
        }
        // The third view is the received sticker, whose content view is a StickerImageView rather
        // than text.
        View received = screen.get().layout_2.getChildAt(2);
        assertTrue(received.findViewById(R.id.tv_chatcontent) instanceof StickerImageView);
    }

    @Test
    public void heldSpeakButtonRecordsAVoiceAndAVoiceFromTheFriendIsFetchedAndPlayed() throws Exception {
        // Storage is reported mounted so the recorder has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a length of 3000 ms, so the player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            IMChatActivity chat = openFriend();
            chat.findViewById(R.id.inquirer_voice).performClick();
            View speak = chat.findViewById(R.id.inquirer_press_speak);
            // A DOWN event followed by a long click starts recording; the UP event 2000 ms after
            // the down time ends it and sends the voice.
            speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            speak.performLongClick();
            // recording is the device's: the app hands it an AMR recording to a file of its own
            ShadowMediaRecorder recorder = shadowOf(chat.mMediaRecorder);
            assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
            assertTrue(recorder.getOutputPath().endsWith(".amr"));
            speak.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10000, 0));
            // isSendOK "0" marks a send the server confirmed; the refused case in another test
            // uses "9".
            ChatFixture.waitFor("the voice sent", () -> "0".equals(rows().get(0).isSendOK));
            assertEquals("VOICE", pushed(friend).getString("msgType"));

            fromFriend(friend, "VOICE", "voice/v1.amr");
            ChatFixture.waitFor("the voice received", () -> rows().size() == 2 && chat.layout_2.getChildCount() == 2);
        }
        // Picks the received row whichever order the store returns the two rows in.
        String local = rows().get("1".equals(rows().get(0).isMyself) ? 1 : 0).message;
        assertArrayEquals(StandIns.start().file("voice/v1.amr"), Files.readAllBytes(new File(local).toPath()));
        screen.get().layout_2.getChildAt(1).findViewById(R.id.conLayout).performClick();
        ChatFixture.waitFor("playing", RecoderVoice::isPlaying);
    }

    /** A voice the player cannot prepare shows the no-voice icon; its view is changed on the main thread. */
    @Test
    public void aVoiceThatCannotBePreparedIsMarkedWithoutACrash() throws Exception {
        // The latch holds every prepare until the voice row is on screen, so the failure comes
        // only after the view exists.
        CountDownLatch drawn = new CountDownLatch(1);
        List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions from any thread, since the failing prepare and its follow-up may run
        // off the main thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                drawn.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Every prepare fails once it is released.
            throw new IllegalStateException("prepare");
        });
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            IMChatActivity chat = openFriend();
            fromFriend(friend, "VOICE", "voice/v1.amr");
            ChatFixture.waitFor("the voice shown", () -> chat.layout_2.getChildCount() == 1);
            View icon = chat.layout_2.getChildAt(0).findViewById(R.id.inquirer_send_voice);
            drawn.countDown();
            // A bitmap background on the voice icon is the sign of the no-voice mark.
            ChatFixture.waitFor("the no-voice icon", () -> icon.getBackground() instanceof BitmapDrawable);
            // A short wait so that a crash arriving late on another thread is recorded before the
            // check.
            Thread.sleep(200);
            // Compared with an empty list so that a failure prints the caught crashes.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Restores the original handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void longPressOnAVoiceCopiesIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        IMChatActivity chat = openFriend();
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            fromFriend(friend, "VOICE", "voice/v1.amr");
            ChatFixture.waitFor("the voice shown", () -> chat.layout_2.getChildCount() == 1);
        }
        // A long press on the voice bubble opens the same message menu that text rows use.
        chat.layout_2.getChildAt(0).findViewById(R.id.conLayout).performLongClick();
        menuItem("复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // For a voice the copied text is the row's stored message.
        assertEquals(rows().get(0).message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPicturePickedFromTheGalleryIsUploadedAndSent() throws Exception {
        // A 40 by 30 PNG written to the cache dir stands for the picture picked from the gallery.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "garden.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            IMChatActivity chat = openFriend();
            chat.findViewById(R.id.chat_add_price).performClick();
            ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(MultiImageSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
            ArrayList<String> picked = new ArrayList<String>(Arrays.asList(picture.getAbsolutePath()));
            // Returns the path under "select_result", the extra the chat reads the selector's
            // picks from.
            shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
            ChatFixture.waitFor("the picture sent", () -> rows().size() == 1 && "0".equals(rows().get(0).isSendOK));
            JSONObject push = pushed(friend);
            assertEquals("IMAGE", push.getString("msgType"));
            assertNotNull(StandIns.start().file(push.getJSONObject("msgSummary").getString("content")));
        }
    }

    @Test
    public void locationButtonSendsThePositionAndItsAddressOnceTheDeviceHasAFix() throws Exception {
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            IMChatActivity chat = openFriend();
            View locating = chat.findViewById(R.id.progressLayout);
            chat.findViewById(R.id.getlocation).performClick();
            // The first click has no fix property set.
            shadowOf(Looper.getMainLooper()).idle();
            // no fix: the screen keeps "locating" and sends nothing
            assertEquals(View.VISIBLE, locating.getVisibility());
            assertEquals(0, rows().size());

            System.setProperty(LocationClient.SETTING, "22.5431,114.0579,广东省深圳市福田区福华三路100号");
            try {
                chat.findViewById(R.id.getlocation).performClick();
                ChatFixture.waitFor("the location sent", () -> rows().size() == 1);
                JSONObject push = pushed(friend);
                assertEquals("MAP", push.getString("msgType"));
                // The content is the address, latitude and longitude joined by commas.
                assertEquals("广东省深圳市福田区福华三路100号,22.5431,114.0579", push.getJSONObject("msgSummary").getString("content"));
                assertEquals(View.GONE, locating.getVisibility());
                TextView address = (TextView) chat.layout_2.getChildAt(0).findViewById(R.id.tv_addr);
                assertEquals("广东省深圳市福田区福华三路100号", address.getText().toString());
            } finally {
                // Cleared here because this class has no tearDown for the location property.
                System.clearProperty(LocationClient.SETTING);
            }
        }
    }

    @Test
    public void aMessageWithReceiptShowsWhenTheFriendHasReadIt() throws Exception {
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            IMChatActivity chat = openFriend();
            // The receipt button is pressed before sending, so the next message asks for a
            // receipt.
            chat.findViewById(R.id.getReturnInfo).performClick();
            send(chat, "周五交报名表");
            JSONObject push = pushed(friend);
            assertEquals("1", push.getString("needReceipt"));
            assertEquals("周五交报名表", push.getJSONObject("msgSummary").getString("content"));
            assertEquals("P1001", push.getJSONObject("sender").getString("userId"));
            ChatFixture.waitFor("the send confirmed", () -> "0".equals(rows().get(0).isSendOK));
            // The local row keeps the server's msgId, which the later read mark uses to find it.
            assertEquals(push.getString("msgId"), rows().get(0).msgId);
            View row = chat.layout_2.getChildAt(0);
            // The status is hidden until the friend has read the message.
            assertEquals(View.GONE, row.findViewById(R.id.tv_status).getVisibility());

            // The friend marks that msgId as read, and the status view of the same row becomes
            // visible.
            friend.send("MARK_IMPORTANT_READ", new JSONObject().put("msgId", push.getString("msgId")));
            ChatFixture.waitFor("the receipt", () -> row.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aSecureMessageIsReadAfterTheSecurityCode() throws Exception {
        IMChatActivity chat = openFriend();
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            // A secure message is ChatUtil.privateKey followed by the Des3-encoded text.
            fromFriend(friend, "TEXT", ChatUtil.privateKey + Des3.encode("门禁密码0815"));
            ChatFixture.waitFor("the secure message", () -> chat.layout_2.getChildCount() == 1);
        }
        // The plain text must appear nowhere in the window before the code is entered.
        assertNull(withText(chat.getWindow().getDecorView(), "门禁密码0815"));
        chat.layout_2.getChildAt(0).findViewById(R.id.tv_chatcontent).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.safePassword)).setText("1234");
        code.findViewById(R.id.sure).performClick();
        // A different latest dialog means the code dialog has given way to the message dialog.
        ChatFixture.waitFor("the message shown", () -> ShadowDialog.getLatestDialog() != code);
        ListView shown = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The shown item is the sender's name, ": " and the decoded text.
        assertEquals("陈刚: 门禁密码0815", shown.getAdapter().getItem(0));
    }

    @Test
    public void longPressOnAMessageCopiesOrDeletesIt() throws Exception {
        IMChatActivity chat = openFriend();
        send(chat, "家长会改到周六");
        // The send is confirmed first, so the menu acts on a stored row.
        ChatFixture.waitFor("sent", () -> "0".equals(rows().get(0).isSendOK));
        View text = chat.layout_2.getChildAt(0).findViewById(R.id.tv_chatcontent);

        text.performLongClick();
        menuItem("复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("家长会改到周六", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        text.performLongClick();
        menuItem("删除");
        // Deleting removes both the row's view and its stored row.
        assertEquals(0, chat.layout_2.getChildCount());
        assertEquals(0, rows().size());
    }

    @Test
    public void aMessageRefusedByTheServerIsResentFromItsMenu() throws Exception {
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            friend.send("PULL_ROSTER_BLACK", new JSONObject().put("blackId", "P1001"));
            // next() waits for the server's answer to the block, so the block is in force before
            // the chat sends.
            friend.next("PULL_ROSTER_BLACK");
            IMChatActivity chat = openFriend();
            send(chat, "收到请回复");
            // "9" marks a send the server refused.
            ChatFixture.waitFor("refused", () -> "9".equals(rows().get(0).isSendOK));

            friend.send("PULL_ROSTER_UNBLACK", new JSONObject().put("blackId", "P1001"));
            // The block is lifted before resending, so the resent copy reaches the peer.
            friend.next("PULL_ROSTER_UNBLACK");
            chat.layout_2.getChildAt(0).findViewById(R.id.tv_chatcontent).performLongClick();
            menuItem("重新发送");
            assertEquals("收到请回复", pushed(friend).getJSONObject("msgSummary").getString("content"));
        }
    }

    private static void send(IMChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.inputText)).setText(text);
        chat.findViewById(R.id.inputbutton).performClick();
    }

    /** What the chat server pushed to the peer. */
    private static JSONObject pushed(ChatFixture.Peer peer) throws Exception {
        // Takes the peer's next TEXTMSG frame and returns its data object.
        return peer.next("TEXTMSG").getJSONObject("data");
    }

    /** The friend P1002 sends a message to P1001 in chat c-1. */
    private static void fromFriend(ChatFixture.Peer friend, String type, String content) throws Exception {
        // targetType 0 addresses a single user, here P1001 in chat c-1.
        friend.send("SEND_MSG", new JSONObject().put("target", "P1001").put("targetType", 0)
                .put("msgType", type).put("msgContent", content).put("chatId", "c-1"));
    }

    /** Taps the item of the message menu (an AlertDialog list) that reads the given text. */
    private static void menuItem(String text) {
        // The latest dialog must be the menu's AlertDialog; any other dialog fails the cast.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                // Idles after the tap so that main-thread work of the menu action has finished
                // before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static View withText(View v, String text) {
        return com.zy.fmc.Screens.withText(v, text);
    }

    private static boolean shows(View v, String text) {
        // Depth-first search: the first TextView holding exactly the text decides the result
        // through isShown, which also checks its ancestors.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
