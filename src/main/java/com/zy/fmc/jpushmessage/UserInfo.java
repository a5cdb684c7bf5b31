package com.zy.fmc.jpushmessage;

/**
 * One side of a conversation: the user id and the photo shown beside the messages.
 */
public class UserInfo {

	private final String userId;
	/**
	 * Stays null until set.
	 */
	private String pricturePath;

	public UserInfo(String userId) {
		this.userId = userId;
	}

	/** The id, "" when not known. */
	public String getUserId() {
		return userId == null ? "" : userId;
	}

	public String getPricturePath() {
		return pricturePath;
	}

	public void setPricturePath(String pricturePath) {
		this.pricturePath = pricturePath;
	}
}
