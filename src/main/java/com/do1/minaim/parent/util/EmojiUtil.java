package com.do1.minaim.parent.util;

import android.app.Activity;

import com.norromex.show.core.StickerInfo;

/**
 * Stickers and emoji in message text. A sticker travels as "[sticker:package:sticker]"; emoji
 * travel as the characters themselves, which the sticker text views draw.
 */
public class EmojiUtil {
	private static final String STICKER_PREFIX = "[sticker:";
	private static final String STICKER_SUFFIX = "]";

	/** True when the message is a sticker. */
	public static boolean isGifName(String message) {
		// A colon after the prefix must separate package and sticker, since idExchangeGifImage
		// splits there.
		return message != null && message.startsWith(STICKER_PREFIX) && message.endsWith(STICKER_SUFFIX)
				&& message.indexOf(':', STICKER_PREFIX.length()) > 0;
	}

	/** The message text of a sticker. */
	public static String gifImageExchangeId(StickerInfo info) {
		return STICKER_PREFIX + info.packageID + ":" + info.stickerID() + STICKER_SUFFIX;
	}

	/** The sticker of a sticker message. */
	public static StickerInfo idExchangeGifImage(Activity activity, String message) {
		// The message must pass isGifName. "[sticker:p1:s2]" gives package "p1" and sticker "s2".
		// The split is at the first colon, so only the sticker id may hold colons.
		String body = message.substring(STICKER_PREFIX.length(), message.length() - STICKER_SUFFIX.length());
		int split = body.indexOf(':');
		return new StickerInfo(body.substring(0, split), body.substring(split + 1));
	}

	/** The typed text as it is sent. */
	public static String imageExchangeName(String text) {
		// Text goes out unchanged; emoji are already plain characters.
		return text;
	}

	/** The received text as it is shown. */
	public static String nameExchangeImage(String text) {
		return text;
	}
}
