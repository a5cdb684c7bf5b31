/*
 * Holds the command type strings passed as the first argument to Constants.sessionManager.send, as
 * MsgStatusMark does. Each value spells its own field name, and field names are unique, so no two
 * fields share a value and a value leads back to exactly one field. The fields are plain non-final
 * statics and have no behaviour. Several values are prefixes of others, so only whole-string
 * equality tells related commands apart.
 */
package com.do1.minaim.session;

public class ReceiviType {
	public static String REG = "REG";
	public static String PING = "PING";
	public static String CLOSE = "CLOSE";
	public static String USER_LOGIN = "USER_LOGIN";
	public static String MOBILE_LOGIN = "MOBILE_LOGIN";
	public static String SEND_MSG = "SEND_MSG";
	public static String SEND_RANDKEY = "SEND_RANDKEY";
	public static String LOAD_ALL_USER = "LOAD_ALL_USER";
	public static String LIST_ALL_PERSON_EXT = "LIST_ALL_PERSON_EXT";
	public static String LIST_ORG = "LIST_ORG";
	public static String CONTACT_SELF_MODIFY = "CONTACT_SELF_MODIFY";
	public static String CONTACT_ADMIN_APPROVE = "CONTACT_ADMIN_APPROVE";
	public static String MSG_INFO = "MSG_INFO";
	public static String UNREAD = "UNREAD";
	/**
	 * BroadcastType.userInfo is a different string, com.do1.minaim.USER_INFO, so a command type
	 * and a broadcast action are not interchangeable.
	 */
	public static String USER_INFO = "USER_INFO";
	public static String AUDIT_RSP = "AUDIT_RSP";
	public static String CREATE_GROUP = "CREATE_GROUP";
	public static String GROUP_NAME_EDIT = "GROUP_NAME_EDIT";
	public static String GROUP_MEMBER_EDIT = "GROUP_MEMBER_EDIT";
	public static String LOGIN_OUT = "LOGIN_OUT";
	/**
	 * This value is a prefix of LIST_NODE_PERSON_REF and is contained in NMXXT_LIST_NODE_PERSON,
	 * so a startsWith or contains test would match all three.
	 */
	public static String LIST_NODE_PERSON = "LIST_NODE_PERSON";
	public static String ROSTER = "ROSTER";
	public static String GET_CONTACT_VERSION = "GET_CONTACT_VERSION";
	public static String LIST_SYN_USER = "LIST_SYN_USER";
	public static String MSGREADED = "MSGREADED";
	public static String IMPORTANTREAD = "IMPORTANTREAD";
	/**
	 * MsgStatusMark.markMsgIsReaded sends this type with a msgId parameter.
	 */
	public static String MARK_IMPORTANT_READ = "MARK_IMPORTANT_READ";
	/**
	 * Not the type markMsgIsReaded sends; that method uses MARK_IMPORTANT_READ.
	 */
	public static String MARK_MSG_READ = "MARK_MSG_READ";
	public static String READER_LIST = "READER_LIST";
	public static String DISBAND_GROUP = "DISBAND_GROUP";
	public static String IS_GROUP_MEMBER = "IS_GROUP_MEMBER";
	public static String GROUP_INFO = "GROUP_INFO";
	public static String GROUP_MEMBER_CHANGE = "GROUP_MEMBER_CHANGE";
	public static String STAR_ROSTER_EDIT = "STAR_ROSTER_EDIT";
	public static String SEARCH_USER_BY_NAME = "SEARCH_USER_BY_NAME";
	public static String LIST_ALL_NODE = "LIST_ALL_NODE";
	public static String LOG_SYN = "LOG_SYN";
	/**
	 * A prefix of LIST_GROUP_HEADER; BroadcastType.listGroup is this value with a package prefix
	 * added and is a separate string.
	 */
	public static String LIST_GROUP = "LIST_GROUP";
	/**
	 * Sent by markMsgIsArrival with a msgId parameter; markPublicMsgArrival sends
	 * MARK_PUBLIC_MSG_ARRIVAL.
	 */
	public static String MARK_MSG_ARRIVAL = "MARK_MSG_ARRIVAL";
	public static String LIST_INCREAM_USER = "LIST_INCREAM_USER";
	public static String GMCC_GZ_LOGIN = "GMCC_GZ_LOGIN";
	public static String MOBILE_PWD_LOGIN_CMD = "MOBILE_PWD_LOGIN_CMD";
	public static String CHANGE_PWD_CMD = "CHANGE_PWD_CMD";

	// ---------------- 手机部门通讯录 ------------------------
	public static String LIST_NODE_PERSON_REF = "LIST_NODE_PERSON_REF";

	// 行讯通创建的组
	public static String CREATE_SHAKE_GROUP = "CREATE_SHAKE_GROUP";// 创建行讯通群
	public static String IS_SHAKE_GROUP_MEMBER = "IS_SHAKE_GROUP_MEMBER";// 群好友标志
	public static String LIST_SHAKE_GROUP = "LIST_SHAKE_GROUP";// 群列表检索........
	public static String SHAKE_GROUP_INFO = "SHAKE_GROUP_INFO";// 群资料检索
	public static String SHAKE_GROUP_MAKE_UP = "SHAKE_GROUP_MAKE_UP";// 群资料修改
	public static String SHAKE_GROUP_MEMBER_EDIT = "SHAKE_GROUP_MEMBER_EDIT";// 群成员编辑
	public static String ADD_SHAKE_MEMBER = "ADD_SHAKE_MEMBER";// 添加群成员
	public static String DEL_SHAKE_GROUP = "DEL_SHAKE_GROUP";
	public static String SAFE_CODE_VALID = "SAFE_CODE_VALID";// 搜索请求好友之前先验证安全码
	public static String MULTI_TEL_CMD = "MULTI_TEL_CMD";
	// 星标部门
	public static String LIST_STARDEPT = "LIST_STARDEPT";
	// -------------------- 公众号 ---------------------------
	// 公众号 用户信息
	public static String PUBLIC_USER_INFO = "PUBLIC_USER_INFO";
	public static String LIST_GROUP_HEADER = "LIST_GROUP_HEADER";
	
	
	
	public static String RESET_PWD = "RESET_PWD";
	// ---------------- 任务解决 ---------------------------
	//创建任务
	public static String CREATE_TASK= "CREATE_TASK";
	//我的任务
	public static String LIST_MY_TASK = "LIST_MY_TASK";
	//完成任务
	public static String MARK_FINISH = "MARK_FINISH";
	//任务群聊天
	public static String TALK_IN_TASK = "TALK_IN_TASK";
	//删除任务
	public static String DEL_TASK = "DEL_TASK";
	//我发布的任务列表
	public static String LIST_MYSEND_TASK = "LIST_MYSEND_TASK";
	//任务详情
	public static String TASK_DETAIL = "TASK_DETAIL";
	
	// ---------------- 微信 ---------------------------
	// 公众号列表
	public static String LIST_PUBLIC_USER = "LIST_PUBLIC_USER";
	// 关注的公众号INDEX
	public static String LIST_ATTENTION_PA = "LIST_ATTENTION_PA";
	// 关注公众号
	public static String PAY_ATTENTION_TO_PA = "PAY_ATTENTION_TO_PA";
	// 取消关注公众号
	public static String PAY_CONCEL_ATTENTION_TO_PA = "PAY_CONCEL_ATTENTION_TO_PA";
	// 微聊天信息
	public static String TASK_TALK_HISTORY = "TASK_TALK_HISTORY";
	// 公共信息阅读所有人员
	public static String PUBLIC_MSG_READ_HISTORY = "PUBLIC_MSG_READ_HISTORY";
	// 附近的人
	public static String LIST_NEAR_USER = "LIST_NEAR_USER";
	// 同意共享或停止共享
	public static String AGREE_SHARE_XY = "AGREE_SHARE_XY";
	// 同意上传或停止上传
	public static String AGREE_UPLOAD_XY = "AGREE_UPLOAD_XY";
	// ---------------- 公众号消息多阅读的 ----------------------
	public static String MARK_PUBLIC_MSG_ARRIVAL = "MARK_PUBLIC_MSG_ARRIVAL";
	/**
	 * Two senders share this type: markSystemIsArrival sends a notifyId, and
	 * markSystemOtherIsArrival sends a batchCode.
	 */
	public static String MARK_SYS_MSG_ARRIVAL = "MARK_SYS_MSG_ARRIVAL";
	// ---------------- 内容收付 -----------------------------
	public static String CREATE_CONTENT_FAVORITE = "CREATE_CONTENT_FAVORITE";
	public static String DEL_CONTENT_FAVORITE = "DEL_CONTENT_FAVORITE";
	public static String EDIT_CONTENT_FAVORITE = "EDIT_CONTENT_FAVORITE";
	public static String LIST_CONTENT_FAVORITE = "LIST_CONTENT_FAVORITE";
	// ----------------------------------------------
	public static String APPLY_JOIN_TOGETHER = "APPLY_JOIN_TOGETHER";
	public static String HANDLE_TOGEGHER_APPLY = "HANDLE_TOGEGHER_APPLY";
	public static String LIST_TOGETHER_APPLY = "LIST_TOGETHER_APPLY";
	public static String CREATE_TOGETHER = "CREATE_TOGETHER";
	public static String DEL_TOGETHER = "DEL_TOGETHER";

	public static String HANDLE_TOGETHER_INVITE = "HANDLE_TOGETHER_INVITE";
	public static String INVITE_JOIN_TOGETHER = "INVITE_JOIN_TOGETHER";
	public static String LIST_TOGETHER_INVITE = "LIST_TOGETHER_INVITE";

	/**
	 * A prefix of LIST_TOGETHER_MEMBER, LIST_TOGETHER_APPLY, LIST_TOGETHER_INVITE,
	 * LIST_TOGETHER_REVIEW and LIST_TOGETHER_SHARE.
	 */
	public static String LIST_TOGETHER = "LIST_TOGETHER";
	public static String LIST_TOGETHER_MEMBER = "LIST_TOGETHER_MEMBER";

	public static String CREATE_TOGETHER_REVIEW = "CREATE_TOGETHER_REVIEW";
	public static String CREATE_TOGETHER_SHARE = "CREATE_TOGETHER_SHARE";
	public static String DEL_TOGETHER_REVIEW = "DEL_TOGETHER_REVIEW";
	public static String DEL_TOGETHER_SHARE = "DEL_TOGETHER_SHARE";
	public static String LIST_TOGETHER_REVIEW = "LIST_TOGETHER_REVIEW";
	public static String LIST_TOGETHER_SHARE = "LIST_TOGETHER_SHARE";
	public static String PRAISE_TOGETHER_SHARE = "PRAISE_TOGETHER_SHARE";

	public static String SHARE_SET_TOP = "SHARE_SET_TOP";

	public static String RECOMMEND_ROSTER = "RECOMMEND_ROSTER";
	public static String ADD_ROSTER = "ADD_ROSTER";
	/**
	 * Differs from BroadcastType.System, which holds com.do1.minaim.SYSTEM_ACTION. Because the
	 * name here is all capitals, it does not hide java.lang.System the way that field does.
	 */
	public static String SYSTEM = "SYSTEM";
	/**
	 * markNotifyIsArrival sends this type with a notifyId parameter.
	 */
	public static String MARK_NOTIFY_ARRIVAL = "MARK_NOTIFY_ARRIVAL";
	public static String ROSTER_APPLY = "ROSTER_APPLY";
	public static String LIST_ROSTER = "LIST_ROSTER";
	public static String DEL_ROSTER = "DEL_ROSTER";
	public static String PULL_ROSTER_UNBLACK = "PULL_ROSTER_UNBLACK";
	public static String PULL_ROSTER_BLACK = "PULL_ROSTER_BLACK";
	public static String LIST_IM_BLACK = "LIST_IM_BLACK";
	/**
	 * A prefix of LIST_ROSTER_APPLY_NEW; the two are separate commands.
	 */
	public static String LIST_ROSTER_APPLY = "LIST_ROSTER_APPLY";
	public static String LIST_ROSTER_APPLY_NEW = "LIST_ROSTER_APPLY_NEW";
	public static String HANDLE_APPLY_ROSTER = "HANDLE_APPLY_ROSTER";
	public static String APPLY_ROSTER = "APPLY_ROSTER";

	public static String GROUP_SEARCH = "GROUP_SEARCH";
	/**
	 * A prefix of GROUP_JOIN_APPLY_AUDIT and GROUP_JOIN_APPLY_LIST.
	 */
	public static String GROUP_JOIN_APPLY = "GROUP_JOIN_APPLY";
	public static String GROUP_JOIN_APPLY_AUDIT = "GROUP_JOIN_APPLY_AUDIT";
	public static String GROUP_JOIN_APPLY_LIST = "GROUP_JOIN_APPLY_LIST";

	public static String SET_GROUP_ADMIN = "SET_GROUP_ADMIN";

	/**
	 * Each NMXXT_ value is a separate string from its unprefixed counterpart, for example
	 * NMXXT_ROSTER and ROSTER, so the choice between them changes the type that is sent.
	 */
	public static String NMXXT_LIST_ALL_NODE = "NMXXT_LIST_ALL_NODE";

	public static String NMXXT_LIST_NODE_PERSON = "NMXXT_LIST_NODE_PERSON";
	public static String NMXXT_MOBILE_PWD_LOGIN_CMD = "NMXXT_MOBILE_PWD_LOGIN_CMD";
	public static String NMXXT_RELOGIN = "NMXXT_RELOGIN";
	public static String NMXXT_RESET_PWD = "NMXXT_RESET_PWD";
	public static String NMXXT_ROSTER = "NMXXT_ROSTER";
	public static String TEXTMSG = "TEXTMSG";
	public static String KICKOUT = "KICKOUT";

}
