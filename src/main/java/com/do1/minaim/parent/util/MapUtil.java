package com.do1.minaim.parent.util;

/**
 * Map reading (getValueFromMap) and the keys of a conversation entry, which are the columns of
 * index_cache. RINGING marks a received message that should sound; it is no column.
 */
public class MapUtil extends cn.com.do1.component.util.MapUtil {
	/**
	 * These names are the index_cache columns; renaming one changes what is read and stored.
	 */
	public static final String MAP_BELONG_USER = "belongUser";
	public static final String MAP_CHATID = "chatId";
	public static final String MAP_TARGET_ID = "targetId";
	public static final String MAP_NAME = "name";
	public static final String MAP_DATE = "date";
	public static final String MAP_CONTENT = "content";
	public static final String MAP_UNREAD = "unread";
	public static final String MAP_ISGROUP = "isGroup";
	public static final String MAP_MESSAGE_TYPE = "messagetype";
	/**
	 * Only ever in maps, never a stored column.
	 */
	public static final String RINGING = "ringing";
}
