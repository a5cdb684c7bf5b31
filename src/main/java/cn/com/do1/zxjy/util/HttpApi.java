/*
 * Builds request bodies for server endpoints and hands each one to a caller-supplied IRequest;
 * every method is static, keeps no state of its own and returns nothing. Each method puts its
 * arguments together with values read from shared app state (the current user id and user type
 * from Constants, the selected city, login info, Tools and UserConfigManager) into a JSON string,
 * or into a string map for the two FMC calls. It adds "_v" = "2" (login is the only request
 * without it) and passes the result, the caller's requestId and an AppConfig endpoint to
 * doRequestSync, doRequestBody or doRequest. If building the body fails, the exception is printed
 * and no request is made.
 */
package cn.com.do1.zxjy.util;

import android.content.Context;

import cn.com.do1.component.core.IRequest;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.MasterVO;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.Constants;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理与服务端交互的http接口
 * 
 */
public class HttpApi {

	/**
	 * 根据当前选中的城市获取最新文章
	 * 
	 * @param requestId
	 * @param iRequest 
	 */
	public static void searchNewArticleList(int requestId, IRequest iRequest,Context context) {
		// Builds
		// {"page":{"pageNo":1,"pageSize":10},"city":...,"grades":...,"userid":...,"userType":...,"_v":"2"},
		// which always asks for the first page of ten. accumulate acts like put here only because
		// each key is added once to a fresh object; adding the same key twice would turn its value
		// into an array.
		try {
			JSONObject json_param = new JSONObject().accumulate("page", new JSONObject().accumulate("pageNo", 1).accumulate("pageSize", 10));
			// The city comes from the saved "select_city" value and falls back to the empty string
			// when none is saved, so the "city" key is always present.
			String cityValue = Constants.sharedProxy.getString("select_city", "");
			json_param.accumulate("city", cityValue);
			// The grades of all the user's children, as UserConfigManager returns them, are stored
			// as one value.
			json_param.accumulate("grades", UserConfigManager.getInstance().getAllChildGrades());

			// This endpoint reads the lower-case key "userid", while most other methods here send
			// "userId"; each key must match what its endpoint expects.
			json_param.accumulate("userid", Constants.getInstance().getUserId_2());
			json_param.accumulate("userType", Constants.userType);
			json_param.accumulate("_v", "2");
			
			// The requestId is passed through unchanged together with the serialized body.
			iRequest.doRequestSync(requestId, AppConfig.Method.AJAX_LIST_NEW_ARTICLE, json_param.toString());
		} catch (JSONException e) {

			// A JSONException is only printed: no request is made and the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * 获取老师和管理人员关注的栏目
	 * 
	 * @param requestId
	 */
	public static void searchColumns(int requestId, IRequest iRequest) {
		try {
			// Same paging shape as the article list but with pageSize 3, so only the first three
			// columns are requested.
			JSONObject json_param = new JSONObject().accumulate("page", new JSONObject().accumulate("pageNo", 1).accumulate("pageSize", 3));
			json_param.accumulate("userid", Constants.getInstance().getUserId_2());
			json_param.accumulate("userType", Constants.userType);
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requestId, AppConfig.Method.AJAX_LIST_CONCERNES_COLUMNS, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取窗口信息
	 */
	public static void searchGadgets(int requesstId, IRequest iRequest){
		try{
			// Asks for the first page of up to 20 entries.
			JSONObject json_param=new JSONObject().accumulate("page", new JSONObject().accumulate("pageNo", 1).accumulate("pageSize", 20));
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			// The user type goes out under "status" and comes from Tools.getUserType(), not from
			// Constants.userType as in the other methods.
			json_param.accumulate("status", Tools.getUserType());
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requesstId, AppConfig.Method.GADGETS, json_param.toString());
			
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	/**
	 * 获取广告信息
	 * 
	 * @param requestId
	 */

	public static void searchAderts(int requestId, IRequest iRequest) {
		try {
			// Paging 1/10 with the lower-case "userid" key, and unlike the article and column
			// lists no userType is sent.
			JSONObject json_param = new JSONObject().accumulate("page", new JSONObject().accumulate("pageNo", 1).accumulate("pageSize", 10));
			json_param.accumulate("userid", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requestId, AppConfig.Method.ADVERTS, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询当日话题
	 * 
	 * @param requestId
	 */
	public static void searchNowTopic(int requestId, IRequest iRequest) {
		try {
			// No paging here: the body is only the user id and the version key.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requestId, AppConfig.Method.SEARCH_TODAY_TOPIC, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询推荐话题
	 * 
	 * @param requestId
	 */
	public static void searchRecommondTopic(int requestId, IRequest iRequest) {
		try {
			// Paging 1/3 with camel-case "userId"; this body is identical to searchJoinInTopic's,
			// and only the endpoint differs.
			JSONObject json_param = new JSONObject().accumulate("page", new JSONObject().accumulate("pageNo", 1).accumulate("pageSize", 3));
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("userType", Constants.userType);
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requestId, AppConfig.Method.AJAX_SEARCH_RECOMMEND, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询参与的话题
	 * @param requestId
	 * @param iRequest
	 */
	public static void searchJoinInTopic(int requestId, IRequest iRequest){
		try {
			// Same body as searchRecommondTopic, sent to AJAX_SEARCH instead.
			JSONObject json_param = new JSONObject().accumulate("page", new JSONObject().accumulate("pageNo", 1).accumulate("pageSize", 3));
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("userType", Constants.userType);
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requestId, AppConfig.Method.AJAX_SEARCH, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 参与话题
	 * @param requestId
	 * @param iRequest
	 * @param topicId
	 */
	public static void joinTopic(int requestId, IRequest iRequest,String topicId){
		try {
			// Body and endpoint (ADD_CONCERN) are the same as in addConcern, so both methods send
			// identical requests for the same topicId.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("topicId", topicId);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.ADD_CONCERN, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 点赞 取消点赞
	 * 
	 * @param requestId
	 */
	public static void likeTopic(int requestId, IRequest iRequest,String postsId) {
		try {
			// The key set {userId, postsId, _v} is shared with share, insertShield, insertReport,
			// insertCollect and cancelCollect; only the endpoint tells them apart. The body
			// carries no on/off flag.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("postsId", postsId);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.INSER_TLIKE, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 分享
	 * 
	 * @param requestId
	 */
	public static void share(int requestId, IRequest iRequest,String postsId) {
		try {
			// Keyed by "postsId" with camel-case "userId", unlike shareArticle, which uses
			// "articleid" and "userid".
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("postsId", postsId);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.INSERT_SHARE, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询是否有话题未读
	 * 
	 * @param requestId
	 */
	public static void checkTopicStatus(int requestId, IRequest iRequest) {
		try {
			// Sent through doRequestSync with only the user id and version key.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requestId, AppConfig.Method.AJAX_CHECK_TOPIC_STATUS, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Title: findUserInfo  
	 * @Description: 查询本人用户资料
	 * @return void 返回类型    
	 */
	public static void findUserInfo(int requestId, IRequest iRequest) {
		try {
			// Asks for the signed-in user's own profile: the current id goes under "userId".
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.VIEW_USER_INFO, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 查询其他用户资料
	 * @return void 返回类型    
	 */
	public static void findUserInfo(int requestId, IRequest iRequest, String userid) {
		try {
			// For another user the roles swap: the viewed user's id goes under "userId" and the
			// current user's id under "memId". Both go to the same VIEW_USER_INFO endpoint as the
			// one-argument overload.
			JSONObject json_param = new JSONObject().accumulate("userId", userid);
			json_param.accumulate("memId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.VIEW_USER_INFO, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**  
	 * @Description: 登陆
	 * @return void 返回类型    
	 */
	public static void login(int requestId, IRequest iRequest, String memberid) {
		// Built from a Map through the JSONObject(Map) constructor, which declares no
		// JSONException, so no try block is needed. This is the only request here without the "_v"
		// key.
		Map<String, Object> parm = new HashMap<String, Object>();
		parm.put("memberId", memberid);
		iRequest.doRequestBody(requestId, AppConfig.Method.LOGIN, new JSONObject(parm).toString());
	}
	
	/**  
	 * @Description: 屏蔽该用户的所有话题
	 * @return void 返回类型    
	 */
	public static void insertShield(int requestId, IRequest iRequest, String postid) {
		try {
			// Same body shape as likeTopic, sent to the INSERT_SHIELD endpoint.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("postsId", postid);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.INSERT_SHIELD, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 保存举报信息
	 * @return void 返回类型    
	 */
	public static void insertReport(int requestId, IRequest iRequest, String postid) {
		try {
			// Same body shape as likeTopic, sent to the INSERT_REPORT endpoint.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("postsId", postid);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.INSERT_REPORT, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 收藏
	 * @return void 返回类型    
	 */
	public static void insertCollect(int requestId, IRequest iRequest, String postid) {
		try {
			// Collecting and cancelCollect send identical bodies; only INSERT_COLLECTING versus
			// CANCEL_COLLECTING decides the action.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("postsId", postid);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.INSERT_COLLECTING, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 取消收藏
	 * @return void 返回类型    
	 */
	public static void cancelCollect(int requestId, IRequest iRequest, String postid) {
		try {
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("postsId", postid);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.CANCEL_COLLECTING, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 查询话题详情
	 * @return void 返回类型    
	 */
	public static void findPostsDetail(int requestId, IRequest iRequest, String postid) {
		try {
			// Page 1 with pageSize 10000 asks for up to 10000 entries in a single response, so the
			// caller never pages through the results.
			JSONObject json_param = new JSONObject().accumulate("page", new JSONObject().accumulate("pageNo", 1).accumulate("pageSize", 10000));
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("postsId", postid);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.POSTS_DETAILS, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 修改昵称
	 * @return void 返回类型    
	 */
	public static void updateNickName(int requestId, IRequest iRequest, String uName) {
		try {
			// The new name goes under "nickname" next to the current user id.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("nickname", uName);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.UPDATE_NICK_NAME, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 修改地址
	 * @return void 返回类型    
	 */
	public static void updateLocation(int requestId, IRequest iRequest, String location) {
		try {
			// The new value goes under "location" next to the current user id.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("location", location);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.UPDATE_LOCATION, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 保存投诉建议
	 * @return void 返回类型    
	 */
	public static void saveSuggest(int requestId, IRequest iRequest, String phone, String context) {
		try {
			// The parameter named context holds the suggestion text and is sent as "body", while
			// phone goes as "phoneNo". "phoneType" is fixed to lower-case "android", "system" to
			// "Android", and the user type is sent as "clientType".
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("phoneType", "android");
			json_param.accumulate("phoneNo", phone);
			json_param.accumulate("system", "Android");
			json_param.accumulate("body", context);
			json_param.accumulate("clientType", Constants.userType);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.AJAX_ADD, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 修改备注名
	 * @return void 返回类型    
	 */
	public static void updateReName(int requestId, IRequest iRequest, String userid, String reName) {
		try {
			// The current user goes under "userId" and the friend whose remark name changes goes
			// under "friendId".
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("friendId", userid);
			json_param.accumulate("remarkName", reName);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.UPDATE_REMARK_NAME, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 获取用户关注栏目
	 * @return void 返回类型    
	 */
	public static void searchConcernedColumns(int requestId, IRequest iRequest){
		try {
			// Includes userType, unlike checkHasConcerns, and uses doRequestBody where
			// checkHasConcerns uses doRequestSync.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("userType", Constants.userType);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.AJAX_SEARCH_CONCERNS_COLUMNS, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 检查用户是否关注栏目
	 * @return void 返回类型    
	 */
	public static void checkHasConcerns(int requestId, IRequest iRequest){
		try {
			// Only the current user id is sent, through doRequestSync.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requestId, AppConfig.Method.AJAX_ISUSER_HASH_CONCERNS, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 获取群组成员列表
	 * @return void 返回类型    
	 */
	public static void searchMembers(int requestId, IRequest iRequest, String groupId){
		try {
			// pageNo is the string "1" here, so it serializes as "pageNo":"1", while other methods
			// send the number 1. Up to 100 members are requested in one page.
			JSONObject json_param = new JSONObject().accumulate("page", new JSONObject().accumulate("pageNo", "1").accumulate("pageSize", 100));
			json_param.accumulate("groupId", groupId);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.VIEW_MEMBERS, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**  
	 * @Description: 设置群组管理员
	 * @return void 返回类型    
	 */
	public static void setGroupAdmin(int requestId, IRequest iRequest, String groupId, List<String> selectUserIds) {
		try {
			// The id list becomes a JSON array in list order, for example ["a","b"]. The current
			// user's id is not part of this body.
			JSONObject json_param = new JSONObject().accumulate("groupId", groupId).accumulate("userIds", new JSONArray(selectUserIds));
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.SET_GROUP_ADMIN, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**  
	 * @Description: 加入群组
	 * @return void 返回类型    
	 */
	public static void joinInGroup(int requestId, IRequest iRequest, String groupId) {
		try {
			// Unlike setGroupAdmin and addGroupMember, the member added is the current user, taken
			// from Constants.
			JSONObject json_param = new JSONObject().accumulate("groupId", groupId);
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.JOIN_IN_GROUP, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**  
	 * @Description: 创建群组
	 * @return void 返回类型    
	 */
	public static void createGroup(int requestId, IRequest iRequest, String groupName, List<String> userIds) {
		try {
			// Group fields nest under "groupPO", with the current user as "createId". The member
			// ids go in a top-level array:
			// {"groupPO":{"createId":...,"groupName":...},"userIds":[...],"_v":"2"}.
			JSONObject json_param = new JSONObject().accumulate("groupPO", new JSONObject().accumulate("createId", Constants.getInstance().getUserId_2()).accumulate("groupName", groupName));
			json_param.accumulate("userIds", new JSONArray(userIds));
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.CREATE_GROUP, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	

	/**  
	 * @Description: 修改群组名称
	 * @return void 返回类型    
	 */
	public static void updateGroupName(int requestId, IRequest iRequest, String groupId, String groupName) {
		try {
			// Only the group id and the new name are sent; the requester is not identified in the
			// body.
			JSONObject json_param = new JSONObject().accumulate("groupId", groupId).accumulate("groupName", groupName);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.UPDATE_GROUP_NAME, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**  
	 * @Description: 修改群备注
	 * @return void 返回类型    
	 */
	public static void updateMemberMemo(int requestId, IRequest iRequest, String groupId, String memo) {
		try {
			// The memo is tied to both the group and the current user, so it changes only this
			// user's entry.
			JSONObject json_param = new JSONObject().accumulate("groupId", groupId);
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("memo", memo);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.UPDATE_MEMBER_MEMO, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**  
	 * @Description: 获取群信息(刷新群聊天室详情页)
	 * @return void 返回类型    
	 */
	public static void getGroup(int requestId, IRequest iRequest, String groupId) {
		try {
			// The current user goes under "memId", the same key the other-user profile lookup
			// uses.
			JSONObject json_param = new JSONObject().accumulate("groupId", groupId);
			json_param.accumulate("memId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.VIEW_GROUP, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**  
	 * @Description: 开启或关闭群消息提醒
	 * @return void 返回类型    
	 */
	public static void openGroupTips(int requestId, IRequest iRequest, String groupId, boolean isChecked) {
		// Built as a Map and serialized by JsonUtil.mapString instead of JSONObject, so there is
		// no try block. isDnd is the integer 1 when isChecked is true and 0 when false, not a
		// string.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupId", groupId);
		params.put("userId", Constants.getInstance().getUserId_2());
		params.put("isDnd", isChecked ? 1 : 0);
		params.put("_v", "2");
		iRequest.doRequestBody(requestId, AppConfig.Method.OPEN_OR_CLOSE_DND, JsonUtil.mapString(params));
	}

	/**  
	 * @Description: 退出或解散群
	 * @return void 返回类型    
	 */
	public static void quitGroup(int requestId, IRequest iRequest, String groupId) {
		try {
			// The body names only the group and the current user; whether this quits or dismisses
			// is not chosen here.
			JSONObject json_param = new JSONObject().accumulate("groupId", groupId);
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.QUIT_OR_DISMISS_GROUP, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	/**  
	 * @Description: 添加群组成员
	 * @return void 返回类型    
	 */
	public static void addGroupMember(int requestId, IRequest iRequest, String groupId, List<String> selectUserIds) {
		try {
			// Same body shape as setGroupAdmin, sent to ADD_GROUP_MEMBER.
			JSONObject json_param = new JSONObject().accumulate("groupId", groupId).accumulate("userIds", new JSONArray(selectUserIds));
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.ADD_GROUP_MEMBER, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * 关注（取消）
	 * @param requestId
	 * @param iRequest
	 */
	public static void addConcern(int requestId, IRequest iRequest, String topicId) {
		try {
			// Identical to joinTopic: the same keys go to the same ADD_CONCERN endpoint.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("topicId", topicId);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.ADD_CONCERN, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取单条详细信息
	 * @param requestId
	 * @param iRequest
	 */
	public static void getArticleInfo(int requestId, IRequest iRequest, String articleid){
		try {
			// The article endpoints use lower-case "articleid" and "userid" keys and also send
			// userType.
			JSONObject json_param = new JSONObject().accumulate("articleid",articleid);
			json_param.accumulate("userid", Constants.getInstance().getUserId_2());
			json_param.accumulate("userType", Constants.userType);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.AJAX_VIEW_ARTICLE, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * 点赞
	 * @param requestId
	 * @param iRequest
	 */
	public static void addGood(int requestId, IRequest iRequest, String articleid, boolean isCheck) {
		try {
			// isCheck true sends "type":"1" and false sends "type":"0", as strings rather than
			// numbers.
			JSONObject json_param = new JSONObject().accumulate("articleid",articleid);
			json_param.accumulate("userid", Constants.getInstance().getUserId_2());
			json_param.accumulate("type",isCheck?"1":"0");
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.AJAX_CLICK_GOOD_ARTICLE, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 收藏
	 * @param requestId
	 * @param iRequest
	 */
	public static void addCollect(int requestId, IRequest iRequest, String articleid, boolean isCheck) {
		try {
			// Same true to "1", false to "0" mapping as addGood, sent to the collect endpoint.
			JSONObject json_param = new JSONObject().accumulate("articleid",articleid);
			json_param.accumulate("userid", Constants.getInstance().getUserId_2());
			json_param.accumulate("type",isCheck?"1":"0");
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.AJAX_COLLECT_ARTICLE, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享
	 * @param requestId
	 * @param iRequest
	 */
	public static void shareArticle(int requestId, IRequest iRequest, String articleid){
		try {
			// No type flag is sent, only the user and the article.
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userid", Constants.getInstance().getUserId_2());
			json_param.accumulate("articleid",articleid);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.AJAX_SHARE_ARTICLE, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传图片
	 * @param requestId
	 * @param iRequest
	 */
	public static void uploadFile(int requestId, IRequest iRequest, String imgdata) {
		try {
			
			// The data string is sent as "fileStr". The name is built from the current time in
			// milliseconds, so a time of 123 gives "img123.jpg" and two uploads in the same
			// millisecond get the same name.
			JSONObject json_param = new JSONObject().accumulate("fileStr",imgdata);
			json_param.accumulate("fileName", "img"+System.currentTimeMillis()+".jpg");
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.FILE_UPLOAD, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建话题
	 * @param requestId
	 * @param iRequest
	 * @param topicName
	 */
	public static void createTopic(int requestId, IRequest iRequest, String grade, String cover, String brief , String topicName ) {
		try{
			// Each accumulate returns the same object, so one chain sets the first four keys and
			// the next line adds brief and topicName.
			JSONObject json_param = new JSONObject().accumulate("userId", Constants.getInstance().getUserId_2()).accumulate("grade", grade).accumulate("cover", cover).accumulate("userType",Constants.userType);
			json_param.accumulate("brief", brief).accumulate("topicName", topicName);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.TOP_ICACTION, json_param.toString());	
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Counts unread messages for the master role: the current user's id is sent under "masterId"
	 * instead of "userId".
	 */
	public static void searchTeacherUnReads(int requestId, IRequest iRequest ){
		try {
			JSONObject json_param = new JSONObject();
			json_param.accumulate("masterId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.unReadMessageMaster, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询fmc角色未读消息条数
	 * @param requestId
	 * @param iRequest
	 */
	public static void searchFmcUnReads(int requestId, IRequest iRequest){
		// The same count request for the fmc role, keyed by "userId" and sent to UNREADMESAGE.
		try {
			JSONObject json_param = new JSONObject();
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.UNREADMESAGE , json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	
	/**
	 * 写校长信箱
	 * @param requestId
	 * @param iRequest
	 */
	public static void writeHeadmaster (int requestId, IRequest iRequest, String content, List<MasterVO.MasterVOItem> masterList){
		try {
			// Each MasterVOItem becomes {masterId, masterName, campusName, campusId} from its
			// rector and campus getters. An empty list sends "headmaster":[]. A null list throws
			// NullPointerException in the loop, which the JSONException catch does not handle.
			JSONArray jsonList = new JSONArray();
			for (MasterVO.MasterVOItem masterVOItem : masterList) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("masterId", masterVOItem.getRectorId());
				jsonObj.put("masterName", masterVOItem.getRectorName());
				jsonObj.put("campusName", masterVOItem.getCampusName());
				jsonObj.put("campusId", masterVOItem.getCampusId());
				jsonList.put(jsonObj);
			}
			
			// Besides the id, the sender's user name is read from the login info held by
			// Constants.
			JSONObject json_param = new JSONObject().accumulate("body", content);
			json_param.accumulate("userId", Constants.getInstance().getUserId_2());
			json_param.accumulate("userName", Constants.getInstance().getLoginInfo().getUserName());
			json_param.accumulate("headmaster", jsonList);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.AJAX_ADD_BY_APP, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 校长信箱查询接收校长
	 * @param requestId
	 * @param iRequest
	 */
	public static void searchReceiver(int requestId, IRequest iRequest){
		try {
			// Receivers are looked up by user name alone. The catch covers any Exception, so a
			// runtime failure while reading the login info is printed and no request is made.
			JSONObject json_param = new JSONObject().accumulate("userName",Constants.getInstance().getLoginInfo().getUserName());
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.HEADMAXTER, json_param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据ID查询校长信箱信息
	 * @param requestId
	 * @param iRequest
	 * @param id
	 */
	public static void getMasterBox (int requestId, IRequest iRequest, String id){
		try {
			// Only the message id, under "mastermessageId", and the version key are sent.
			JSONObject json_param = new JSONObject().accumulate("mastermessageId", id);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.MASTER_BOX_BY_ID, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 *  查询运营相关数据
	 *  
	 */
	public static void searchOperationNum(int requestId, IRequest iRequest){
		// The FMC calls send a plain String map through iRequest.doRequest instead of a JSON body.
		// The id is the operator's user number id, not getUserId_2.
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentBizMemberId", Constants.getInstance().getOperator().getUserNumberId());
		params.put("_v", "2");
		iRequest.doRequest(requestId, AppConfig.FMC.OPERATION, params);
	}
	/**
	 *  查询运营的课程安排
	 */
	public static void searchNearArrangement(int requestId, IRequest iRequest){
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentMemberId", Constants.getInstance().getOperator().getUserNumberId());
		params.put("_v", "2");
		// The city here comes from Config.APP_SELECT_CITY, not from the "select_city" value that
		// searchNewArticleList and getApiHostAddress read.
		params.put("city", Config.APP_SELECT_CITY);
		iRequest.doRequest(requestId, AppConfig.FMC.NEAR_ARRANGEMENT, params);
	}
	
	/**
	 * 删除话题
	 * @param requestId
	 * @param iRequest
	 */
	public static void delPosts(int requestId, IRequest iRequest, String postsId){
		try {
			// Only the post id is sent; no user id is included.
			JSONObject json_param = new JSONObject().accumulate("postsId", postsId);
			json_param.accumulate("_v", "2");
			iRequest.doRequestBody(requestId, AppConfig.Method.DEL_POSTS, json_param.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取信息详情
	 * 
	 * @param requestId
	 */
	public static void getMessageDetail(int requestId, IRequest iRequest, String messageId) {
		try {
			// When Tools.getUserTypeName() returns null, nothing is sent and nothing is reported
			// to the caller.
			String userType=Tools.getUserTypeName();
			if(userType!=null)
			{
				JSONObject json_param = new JSONObject();
				json_param.accumulate("userId", Constants.getInstance().getUserId_2());
				json_param.accumulate("messageId", messageId);
				json_param.accumulate("_v", "2");
				iRequest.doRequestSync(requestId, AppConfig.Method.MESSAGE_APP_DETAIL_ACTION, json_param.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取信息列表
	 * 
	 * @param requestId
	 */
	public static void getMessageList(int requestId, IRequest iRequest, int pageIndex, int pageSize) {
		try {
			String userType=Tools.getUserTypeName();
			// Needs both a user type name and a non-empty user id, or the call is skipped without
			// notice. The && short-circuits, so the id is not read when the type is null.
			if(userType!=null && !Constants.getInstance().getUserId_2().equals(""))
			{
				// Paging uses flat pageIndex/pageSize values from the caller instead of the nested
				// page object, and role repeats the getUserTypeName call.
				JSONObject json_param = new JSONObject().accumulate("pageIndex",pageIndex).accumulate("pageSize", pageSize);
				json_param.accumulate("userId", Constants.getInstance().getUserId_2());
				json_param.accumulate("role", Tools.getUserTypeName());
				json_param.accumulate("_v", "2");
				iRequest.doRequestSync(requestId, AppConfig.Method.MESSAGE_APP_LIST_ACTION, json_param.toString());	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取API接口地址
	 * @param requestId
	 * @param iRequest
	 */
	public static void getApiHostAddress(int requestId, IRequest iRequest) {
		try {
			JSONObject json_param = new JSONObject();
			// Uses the same "select_city" lookup with an empty default as the article list. The
			// catch covers any Exception, not only JSONException.
			String cityValue = Constants.sharedProxy.getString("select_city", "");
			json_param.accumulate("city", cityValue);
			json_param.accumulate("_v", "2");
			iRequest.doRequestSync(requestId, AppConfig.Method.API_HOST_ADDRESS, json_param.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
