package com.do1.minaim.activity.chat.widght;

/**
 * The msgType of a chat message, as sent in SEND_MSG and received in TEXTMSG.
 */
public class MessageType {
	/**
	 * Matched with equals against a message's messageType, so case matters.
	 */
	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_IMAGE = "IMAGE";
	public static final String TYPE_VOICE = "VOICE";
	public static final String TYPE_MAP = "MAP";
	public static final String TYPE_CARD = "CARD";
	public static final String TYPE_TIPJSON = "TIPJSON";
	public static final String TYPE_TASK = "TASK";
	public static final String TYPE_SYSTEM = "SYSTEM";
}
