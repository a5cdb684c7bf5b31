package com.do1.minaim.activity.contact.util;

/**
 * Flags that tell a screen, when it comes back, that its list changed elsewhere.
 */
public class StaticUtil {
	public static boolean isNeedRefleshContact = false;
	public static boolean isNeedRefleshFriends = false;
	public static boolean isNeedRefleshContactGroup = false;
	public static boolean isNeedRefleshChatset = false;
	public static boolean isFromGroup = false;
}
