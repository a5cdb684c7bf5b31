/*
 * Holds action name strings as static fields, one per screen or feature, with no behaviour of its
 * own. Values begin with one of two package-like prefixes, com.do1.minaim. or com.do1.miniam., and
 * the two are mixed through the list. A value equals only its exact text, so copying the prefix of
 * a neighbouring field produces a different action string.
 */
package com.do1.minaim.session;

/**
 * Because the fields are not final, none of them is a compile-time constant, so none can serve as
 * a case label in a switch on a String.
 */
public class BroadcastType {
	/**
	 * Inside this class the simple name System refers to this field, which hides java.lang.System,
	 * so code added here must write java.lang.System to reach the platform class.
	 */
	public static String System = "com.do1.minaim.SYSTEM_ACTION";
	public static String Login = "com.do1.minaim.LOGIN_ACTION";
	public static String CodeLogin = "com.do1.minaim.CODE_LOGIN_ACTION";
	public static String ProLogin = "com.do1.minaim.PRO_LOGIN_ACTION";
	public static String Auth = "com.do1.minaim.AUTH_ACTION";
	public static String MsgInfo = "com.do1.minaim.MSGINFO_ACTION";
	public static String Index = "com.do1.minaim.INDEX_ACTION";
	public static String Contact = "com.do1.minaim.CONTACT_ACTION";
	public static String Choose = "com.do1.minaim.CHOOSE_ACTION";
	public static String Wechat = "com.do1.minaim.WECHAT_ACTION";
	public static String Chat = "com.do1.minaim.CHAT_ACTION";
	public static String Domore = "com.do1.minaim.DOMORE_ACTION";
	public static String Chatset = "com.do1.minaim.CHATSET_ACTION";
	public static String Sendother = "com.do1.minaim.SENDOTHER_ACTION";
	public static String Logo = "com.do1.minaim.LOGO_ACTION";
	public static String Click = "com.do1.minaim.CLICK_ACTION";
	public static String MutilChat = "com.do1.minaim.MUTILCHAT_ACTION";
	/**
	 * MutilChat, MutilChatChooseContact and MutilChatStart all begin with
	 * com.do1.minaim.MUTILCHAT, so only whole-string equality tells the three apart, not a prefix
	 * test.
	 */
	public static String MutilChatChooseContact = "com.do1.minaim.MUTILCHATCHOOSECONTACT_ACTION";
	public static String MutilChatStart = "com.do1.minaim.MUTILCHAT_START_ACTION";
	public static String SafeMobile_Pwd_Edit = "com.do1.minaim.SAFEMOBILE_PWD_EDIT_ACTION";
	public static String SayToMemberInfo = "com.do1.minaim.SAY_TO_MEMBER_INFO_ACTION";
	// 摇一摇
	public static String SendRock = "com.do1.minaim.SEND_ROCK_ACTION";
	/**
	 * SendRock and FindRock are two separate actions with distinct values.
	 */
	public static String FindRock = "com.do1.minaim.FIND_ROCK_ACTION";
	// 地图查看
	public static String ChatMapMsg = "com.do1.minaim.CHAT_MAP_MSG";
	// 创建任务
	public static String CreateTask = "com.do1.minaim.CREATE_TASK";
	// 我的任务
	public static String MyTask = "com.do1.minaim.MY_TASK";
	// 完成任务
	public static String TaskFinish = "com.do1.miniam.TASK_FINISH";
	// 删除任务
	public static String DelTask = "com.do1.miniam.DEL_TASK";
	// 删除详情任务
	public static String DetailDelTask = "com.do1.miniam.DETAIL_DEL_TASK";
	// 我发布的任务
	public static String MySendTask = "com.do1.miniam.MY_SEND_TASK";
	// 任务详情
	public static String TaskDetail = "com.do1.miniam.TASK_DETAIL";
	// 个人item
	public static String personItem = "com.do1.minaim.PERSONITEM_ACTION";
	// 个人资料信息
	public static String personInfo = "com.do1.minaim.PERSON_INFO_ACTON";
	// 从主页点击联系人到个人信息的跳转
	public static String personInfo2 = "com.do1.minaim.PERSON_INFO_TWO_ACTON";
	// 获取个人资料
	public static String userInfo = "com.do1.minaim.USER_INFO";
	/**
	 * This value is ReceiviType.LIST_GROUP with the com.do1.minaim. prefix added, but the two
	 * strings are not equal and cannot stand in for each other.
	 */
	public static String listGroup = "com.do1.minaim.LIST_GROUP";
	// 再次登陆
	public static String Relogin = "com.do1.minaim.RELOGIN_ACTION";
	// 客服
	public static String PublicNo = "com.do1.miniam.PUBLIC_NO_ACTION";
	// 在线咨询
	public static String OnlineConsult = "com.do1.miniam.ONLINE_CONSULT";
	// 消息设置
	public static String MessageCenterSetting = "com.do1.miniam.MESSAGE_CENTER_SETTTING";
	// 历史列表
	public static String History = "com.do1.miniam.HISTORY_ACTION";
	// 前往jar
	public static String WapViewPro = "com.do1.miniam.WAP_VIEW_PRO_ACTION";
	// 获取附近群
	public static String NearClass = "com.do1.miniam.NEAR_CLASS_ACTION";
	// 群资料修改
	public static String Edit = "com.do1.miniam.EDIT_ACTION";
	// 应用
	public static String AppFind = "com.do1.miniam.APP_FIND_ACTION";
	// 行讯通学校详情
	public static String SchoolDetail = "com.do1.miniam.SCHOOL_DETAIL_ACTION";
	// 添加收藏
	public static String AddCollect = "com.do1.miniam.ADD_COLLECT";
	// 修改收藏
	public static String EditCollect = "com.do1.miniam.EDIT_COLLECT";
	// 列出收藏
	public static String ListCollect = "com.do1.miniam.LIST_COLLECT";
	// 删除收藏
	public static String DeleteCollect = "com.do1.miniam.DELETE_COLLECT";
	// 前往jar
	public static String Index_Wap_pro = "com.do1.miniam.INDEX_WAP_VIEW_PRO_ACTION";
	// 前往附近
	public static String CreateNearGroup = "com.do1.miniam.CREATE_NEAR_GROUP_ACTION";
	// 设置密码
	public static String SetSafePassword = "com.do1.miniam.SET_SAFE_PASSWORD_ACTION";
	// 在一起首页
	public static String TogetherIndex = "com.do1.miniam.TOGETHER_INDEX_ACTION";
	// 通讯录，好友
	public static String Friends = "com.do1.miniam.FRIENDS_ACTION";
	// 通讯录，新的朋友
	public static String NewFriends = "com.do1.miniam.NEWFRIENDS_ACTION";
	// 通讯录，详情
	public static String FriendsDetail = "com.do1.miniam.FRIENDS_DETAIL_ACTION";
	// 通讯录，详情设置
	public static String FriendsSet = "com.do1.miniam.FRIENDS_SET_ACTION";
	// 通讯录，黑名单
	public static String Black = "com.do1.miniam.BLACK_ACTION";
	// 通讯录，添加好友
	public static String FriendSearch = "com.do1.miniam.FRIEND_SEARCH_ACTION";
	// 通讯录，添加好友验证消息
	public static String FriendValid = "com.do1.miniam.FRIEND_VALID_ACTION";
	// 隐私控制页面
	public static String Privacy = "com.do1.miniam.PRIVACY_ACTION";
	// 入群审核页面
	public static String Audit = "com.do1.miniam.AUDIT_LIST_ACTION";
	// 翼相通商家列表
	public static String AppExtList = "com.do1.miniam.APP_EXT_LIST";
}
