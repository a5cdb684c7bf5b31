/*
 * Builds a received message's notification text from its text, type and receipt flag.
 */
package com.do1.minaim.parent.util;

import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.R;

import org.json.JSONObject;

/**
 * The text of a received message as a notification shows it: a word for a picture, voice,
 * location or secure message, the text of the others.
 */
public class MsgChangeUtil {

	public static String chageMsg(String msg, String msgType, String needReceipt) {
		String text;
		// Checked first, so a text holding the secure marker shows the secure word whatever its
		// type.
		if (msg != null && msg.contains(ChatUtil.privateKey)) {
			text = Constants.instance.getString(R.string.chat_add_security);
		} else if (MessageType.TYPE_IMAGE.equals(msgType)) {
			text = Constants.instance.getString(R.string.chat_add_img);
		} else if (MessageType.TYPE_VOICE.equals(msgType)) {
			text = Constants.instance.getString(R.string.chat_add_voice);
		} else if (MessageType.TYPE_MAP.equals(msgType)) {
			text = Constants.instance.getString(R.string.chat_add_location);
		} else if (MessageType.TYPE_TIPJSON.equals(msgType) || MessageType.TYPE_CARD.equals(msgType)) {
			// A card shows its "title" field and a tip its "tip" field.
			text = field(msg, MessageType.TYPE_CARD.equals(msgType) ? "title" : "tip");
		} else {
			text = msg == null ? "" : msg;
		}
		// Only the exact string "1" puts the important word in front of the text.
		if ("1".equals(needReceipt)) {
			text = Constants.instance.getString(R.string.chat_add_important) + text;
		}
		return text;
	}

	/**
	 * Returns the key's value, or the whole JSON text when the key is absent. When parsing fails
	 * it returns the text itself, or an empty string for null.
	 */
	private static String field(String json, String key) {
		try {
			return new JSONObject(json).optString(key, json);
		} catch (Exception e) {
			return json == null ? "" : json;
		}
	}
}
