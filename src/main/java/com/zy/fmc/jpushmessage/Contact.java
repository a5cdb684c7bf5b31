/*
 * Holds a contact's id, name, phone, photo url, read flag, last message and its date as plain
 * fields. The read flag, last message and date have setters only, and starredFriends has a getter
 * only.
 */
package com.zy.fmc.jpushmessage;

/**
 * A teacher the parent has messages with: name, photo, phone, and the last message.
 */
public class Contact {

	private String id;
	private String name;
	private String phone;
	private String photoUrl;
	private int isRead;
	private String lastMessage;
	private String lastMessageDate;
	/**
	 * Nothing in this class sets it, so it keeps the default false.
	 */
	private boolean starredFriends;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public void setLastMessageDate(String lastMessageDate) {
		this.lastMessageDate = lastMessageDate;
	}

	public boolean isStarredFriends() {
		return starredFriends;
	}

}
