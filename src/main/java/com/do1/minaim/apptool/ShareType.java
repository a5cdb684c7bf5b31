/*
 * Names the string keys under which the chat module stores and reads values in
 * Constants.sharedProxy, so every reader and writer of a value uses one spelling. Each value is
 * the same text as its constant's name, and that text is what is saved on the device. Renaming a
 * constant is harmless, but changing its string makes any value already saved under the old key
 * unreachable, because readers would look under the new text. The class holds no state and no
 * methods, only these compile-time constants.
 */
package com.do1.minaim.apptool;

/**
 * Keys of the values the chat module keeps in Constants.sharedProxy.
 */
public class ShareType {
	public static final String CMD_ID = "CMD_ID";
	public static final String DEVICEID = "DEVICEID";
	public static final String FRIENDID = "FRIENDID";
	public static final String IS_AUTO_PLAYING_VOICE = "IS_AUTO_PLAYING_VOICE";
	public static final String CONTACT_VERSON = "CONTACT_VERSON";
	public static final String CONTACT_VERSON_TOP = "CONTACT_VERSON_TOP";
	public static final String NODE_VERSON = "NODE_VERSON";
	public static final String NODE_VERSON_TOP = "NODE_VERSON_TOP";
	public static final String IMPORT_PERSON_PAGE = "IMPORT_PERSON_PAGE";
	public static final String IMPORT_PERSON_CURRENTPAGE = "IMPORT_PERSON_CURRENTPAGE";
	public static final String IMPORT_PERSON_STATUS = "IMPORT_PERSON_STATUS";
	public static final String IMPORT_PERSON_EXT_PAGE = "IMPORT_PERSON_EXT_PAGE";
	public static final String IMPORT_PERSON_EXT_CURRENTPAGE = "IMPORT_PERSON_EXT_CURRENTPAGE";
	public static final String IMPORT_PERSON_EXT_STATUS = "IMPORT_PERSON_EXT_STATUS";
	public static final String IMPORT_PERSON_NODE_STATUS = "IMPORT_PERSON_NODE_STATUS";
	public static final String IMPORT_PERSON_NODE_PROPCESS = "IMPORT_PERSON_NODE_PROPCESS";
	/**
	 * NodeSyn writes "1" here only after addNodeList has returned, then commits, so the flag being
	 * "1" means the TB_IM_NODE insert finished; a failed or skipped import leaves it unset.
	 */
	public static final String IMPORT_TB_IM_NODE_STATUS = "IMPORT_TB_IM_NODE_STATUS";
	public static final String START_IMPORT_DATA = "START_IMPORT_DATA";
	public static final String START_IMPORT_DATA2 = "START_IMPORT_DATA2";
	public static final String guidePersonInfo = "guidePersonInfo";
	public static final String guidePersonInfoVersion = "guidePersonInfoVersion";
	public static final String welcome = "welcome";
	public static final String welcomeVersion = "welcomeVersion";
	public static final String isLogin = "isLogin";
	public static final String lastStatus = "lastStatus";
	public static final String saveUser = "saveUser";
	public static final String userId = "userId";
	public static final String userType = "userType";
	public static final String mobile = "mobile";
	public static final String nmxxtMobile = "nmxxtMobile";
	public static final String pwd = "pwd";
	public static final String des3pwd = "des3pwd";
	public static final String personName = "personName";
	public static final String key = "key";
	public static final String deviceToken = "deviceToken";
	public static final String companyId = "companyId";
	public static final String companyName = "companyName";
}
