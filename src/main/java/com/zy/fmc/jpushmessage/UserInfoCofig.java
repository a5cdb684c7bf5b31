package com.zy.fmc.jpushmessage;

/**
 * The state of the teacher messages shared by the push receiver and the conversation screen.
 */
public class UserInfoCofig {

	/** The parent using the app; the conversation screen sets it. */
	public static UserInfo userInfo = new UserInfo(null);
	/** The teacher whose conversation is open, so a message from them needs no notification. */
	public static String receiverId;
	/** New messages came in: the lists should be read again. */
	public static boolean refeshMessage;
	/** A new message came in while the app was in the background. */
	public static boolean refeshMessagePoint;
}
