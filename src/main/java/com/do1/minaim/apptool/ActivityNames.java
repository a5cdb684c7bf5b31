/*
 * Holds activity class names as mutable static strings, so navigation code can refer to a screen
 * by field. initNames prefixes each listed name once with SessionManager.appId plus a dot. The
 * inited flag stops repeated calls from stacking prefixes. getName strips that prefix back off.
 * Fields read before initNames runs hold the unprefixed form.
 */
package com.do1.minaim.apptool;

import com.do1.minaim.session.SessionManager;

/**
 * 在这个类的静态成员里放入各种页面的class名称<br>
 * 在页面跳转的时候直接使用清单名称，从而是的跳转操作和包名无关
 */
public class ActivityNames {
	/**
	 * One-shot guard that is never reset, so a later change to appId does not re-prefix the names.
	 */
	static boolean inited = false;

	/**
	 * [联系人页面]<br>
	 */
	public static String ContactActivity = "com.do1.minaim.activity.contact.ContactActivity";

	/**
	 * 添加好友<br>
	 */
	public static String FriendsActivity = "com.do1.minaim.activity.contact.addfriends.FriendsActivity";

	/**
	 * 好友详情<br>
	 */
	public static String FriendsDetailActivity = "com.do1.minaim.activity.contact.addfriends.FriendsDetailActivity";

	/**
	 * 创建聊天组<br>
	 */
	public static String ChooseContactActivity = "com.do1.minaim.activity.contact.ChooseContactActivity";

	/**
	 * 联系人详情<br>
	 */
	public static String ContactDetailActivity = "com.do1.minaim.activity.contact.ContactDetailActivity";

	/**
	 * 班级联系人详情<br>
	 */
	public static String ContactSchoolDetailActivity = "com.do1.minaim.activity.contact.ContactSchoolDetailActivity";

	/**
	 * 首页<br>
	 */
	public static String IndexActivity = "com.do1.minaim.activity.index.IndexActivity";

	/**
	 * 聊天界面<br>
	 */
	public static String Chat2Activity = "com.do1.minaim.activity.chat.Chat2Activity";

	/**
	 * 聊天设置<br>
	 */
	public static String Chatset = "com.do1.minaim.activity.chat.ChatSetActivity";

	/**
	 * 群组详情<br>
	 */
	public static String ContactGroup = "com.do1.minaim.activity.contact.ContactGroupActivity";

	/**
	 * 应用广场<br>
	 */
	public static String AppFindActivity = "com.do1.minaim.activity.app.AppFindActivity";

	/**
	 * 个人信息<br>
	 */
	public static String PersonalMain = "com.do1.minaim.activity.me.personal.PersonalMain";

	/**
	 * [个人信息页面]<br>
	 */
	public static String personinfoActivity = "com.do1.minaim.activity.me.personal.PersonInfoActivity";

	/**
	 * 准备登录界面<br>
	 */
	public static String SafeLoginActivity = "com.do1.minaim.activity.safeLogin.SafeLoginActivity";

	/**
	 * 准备登录界面<br>
	 */
	public static String CodeLoginActivity = "com.do1.minaim.activity.login.CodeLoginActivity";
	
	/**
	 * Lives under a different package than the rest, but initNames prefixes it all the same.
	 */
	public static String SearchActivity = "com.do1.cjh.activity.SearchActivity";

	/**
	 * 用户认证<br>
	 */
	public static String AuthActivity = "com.do1.minaim.activity.auth.AuthActivity";

	/**
	 * 班级联系人详情<br>
	 */
	public static String ContactSchoolActivity = "com.do1.minaim.activity.contact.ContactSchoolDetailActivity";
	
	/**
	 * 应用中心<br>
	 */
	public static String AppListActivity ="com.do1.minaim.activity.app.AppListActivity";
	
	public static String FriendSearchActivity = "com.do1.minaim.activity.contact.addfriends.FriendSearchActivity";

	/**
	 * With appId "app", IndexActivity becomes "app.com.do1.minaim.activity.index.IndexActivity";
	 * FriendSearchActivity and every other field are handled the same way.
	 */
	public static void initNames() {
		if (!inited) {
			// Set before the assignments, so the flag is already raised while they run.
			inited = true;
			ActivityNames.ContactActivity = getNamePrefix() + ContactActivity;
			ActivityNames.FriendsActivity = getNamePrefix() + FriendsActivity;
			ActivityNames.FriendsDetailActivity = getNamePrefix()
					+ FriendsDetailActivity;
			ActivityNames.ChooseContactActivity = getNamePrefix()
					+ ChooseContactActivity;
			ActivityNames.ContactDetailActivity = getNamePrefix()
					+ ContactDetailActivity;
			ActivityNames.IndexActivity = getNamePrefix() + IndexActivity;
			ActivityNames.Chat2Activity = getNamePrefix() + Chat2Activity;
			ActivityNames.AppFindActivity = getNamePrefix() + AppFindActivity;
			ActivityNames.PersonalMain = getNamePrefix() + PersonalMain;
			ActivityNames.personinfoActivity = getNamePrefix()
					+ personinfoActivity;
			ActivityNames.SafeLoginActivity = getNamePrefix()
					+ SafeLoginActivity;
			ActivityNames.CodeLoginActivity = getNamePrefix()
					+ CodeLoginActivity;
			ActivityNames.ContactSchoolDetailActivity = getNamePrefix()
					+ ContactSchoolDetailActivity;
			ActivityNames.AuthActivity = getNamePrefix() + AuthActivity;
			ActivityNames.SearchActivity = getNamePrefix() + SearchActivity;
			ActivityNames.ContactSchoolActivity = getNamePrefix()
					+ ContactSchoolActivity;
			ActivityNames.AppListActivity = getNamePrefix() + AppListActivity;
			ActivityNames.Chatset = getNamePrefix() + Chatset;
			ActivityNames.ContactGroup = getNamePrefix() + ContactGroup;
			ActivityNames.FriendSearchActivity = getNamePrefix()
					+ FriendSearchActivity;
		}
	}

	public static String getNamePrefix() {
		// String concatenation turns a null appId into the prefix "null.".
		return SessionManager.appId + ".";
	}

	public static String getName(String sourceName) {
		// String.replace removes every occurrence of the prefix, not only a leading one.
		// "app.com.x.Y" with appId "app" gives "com.x.Y".
		return sourceName.replace(getNamePrefix(), "");
	}
}
