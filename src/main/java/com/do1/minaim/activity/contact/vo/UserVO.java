package com.do1.minaim.activity.contact.vo;

/**
 * The logged-in chat user, as the login reply gives it (BaseActivity.saveUser).
 */
public class UserVO {
	public boolean internalNode = true;
	public String fileServerUrl;
	public String agreeShareXy;
	public String agreeUploadXy;
	public String _deviceType_desc;
	public String deptName;
	public String _status_desc;
	public String createTime;
	public String deviceToken;
	public String deviceType;
	public String email;
	public String imUserId;
	public String lastLoginTime;
	public String mobile;
	public String orgId;
	public String orgName;
	public String password;
	public String personId;
	public String personName;
	public String position;
	public String sex;
	public String sexDesc;
	public String picPath;
	public String shortMobile;
	public String shortMsg;
	public String status;
	public String userId;
	public String userName;
	public String birthday;
	public String showSecuLevel;
	public String point;
	public String rosterNeedApply;
	public String allowRosterMe;
	public String userType;
	public String authen;
	public String webId;
	public SimpleUserVO simpleVO;
	public ExtVO extVo;
	public Org org;
}
