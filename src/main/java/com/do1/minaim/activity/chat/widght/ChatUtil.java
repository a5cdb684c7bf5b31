package com.do1.minaim.activity.chat.widght;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.do1.minaim.db.model.ChatDataVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the chat screens and the receivers: the prefix of secure (sealed) content, the
 * voice clips waiting to play, the picture orientation marks, the message whose read list is
 * open, and the time rules of message rows ("yyyy-MM-dd HH:mm:ss").
 */
public class ChatUtil {
	/** Secure content is privateKey followed by Des3.encode(content). */
	public static final String privateKey = "[minaim-secure]";
	/** A landscape or portrait picture: its uploaded name ends with this mark. */
	public static final String hor = "horizontal";
	/**
	 * The mark at the end of a portrait picture's uploaded name.
	 */
	public static final String ver = "vertical";
	/** The orientation of the picture being sent. */
	public static boolean isHorImg = false;

	/** Received voice clips that play one after the other. */
	public static List<ChatDataVO> unPlayList = new ArrayList<ChatDataVO>();
	/** The clips queued by the open chat screen. */
	public static List<ChatDataVO> listvo = new ArrayList<ChatDataVO>();

	/** The important message (and its row) whose read list was asked for. */
	public static ChatDataVO vo;
	/**
	 * These statics are shared by every screen. Whoever opens a read list overwrites them.
	 */
	public static View view;

	/** The open chat redraws its rows (isNeedReflesh) or clears them (clearChatLayout) on resume. */
	public static boolean isNeedReflesh = false;
	public static boolean clearChatLayout = false;

	private static long time(String date) throws ParseException {
		// A new SimpleDateFormat on each call, because one instance must not be shared between
		// threads. Times are read in the device's time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
	}

	/** True when later is more than seconds after earlier; false when a time can't be read. */
	public static boolean moreThanSecond(String earlier, String later, int seconds) {
		try {
			// seconds * 1000L keeps the product in long. With 10:00:00 and 10:01:05 and seconds
			// 60, 65000 > 60000 gives true.
			return time(later) - time(earlier) > seconds * 1000L;
		} catch (Exception e) {
			// A null time or one in another format lands here.
			return false;
		}
	}

	/** True when second is later than first; false when a time can't be read. */
	public static boolean compareTime(String first, String second) {
		try {
			// Equal times give false.
			return time(second) > time(first);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Puts text on the clipboard under the label "message".
	 */
	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
	}
}
