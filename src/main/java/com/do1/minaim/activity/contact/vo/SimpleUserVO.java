package com.do1.minaim.activity.contact.vo;

/**
 * The short form of the logged-in user.
 */
public class SimpleUserVO {
	public String email;
	public String mobile;
	public String personName;
	public String picPath;
	public String shortMobile;
	public String userId;
	public String userName;
	public String userCount;
}
