/*
 * Base activity for friend screens: it builds roster requests keyed by the static userId (look up,
 * apply, add, delete, answer applications, star, blacklist, recommend) and passes each to send()
 * with a broadcast type of FriendsDetail, FriendsSet or Friends. The static dataMap and userMap
 * hold the viewed user's relation codes and profile and are shared by every instance. setMenuBtn
 * and isNotFriendNotIn read them to decide which action buttons show, and addMethod copies userMap
 * into a ContactInfo saved through contactUtil. Bottom-aligned ButtonDialogs collect choices for
 * calling, texting and answering friend requests, and handler passes each Message to handleMsg.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.do1.dqdp.android.common.ContactInfo;

import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogForBottom;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.activity.invite.CallUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.SuggestVo;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsBase extends BaseActivity {
	
	/**
	 * Static, so every instance shares it; setMenuBtn needs integer-valued "rosterUserToMe",
	 * "rosterMeToUser" and a "nodeType" entry here before it runs.
	 */
	public static Map<String, Object> dataMap = new HashMap<String, Object>();
	/**
	 * Viewed user's profile JSON, also static; its "status" ("1" in the app, "0" not) drives the
	 * button logic, and addMethod may rewrite some of its fields in place.
	 */
	public static JSONObject userMap = new JSONObject();
	/**
	 * Target of every request built here; setMenuBtn also compares it with uservo.userId to spot
	 * the user's own profile.
	 */
	public static String userId;

	/**
	 * setMenuBtn treats the value "0" as a reason to skip the non-friend layout.
	 */
	public String from;
	public String desc;
	public String type;
	public boolean isStar;
	public boolean isBlack;

	public String personName;
	public ButtonDialog telDialog;
	public ButtonDialog msgDialog;
	/**
	 * Number the cached msgDialog was built for, compared by msgTip to decide whether the dialog
	 * can be reused.
	 */
	private String msgTelNo;

	public LinearLayout addLayout;
	/**
	 * Row of datalist whose application is being answered, stored by agreeRequest; -1 means none
	 * yet.
	 */
	public int rPostion = -1;
	public List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();

	/**
	 * Used as the Context for calls, SMS and toasts instead of this.
	 */
	public Context context;


	/**
	 * Bound to the Looper of the thread that constructs the activity; every message goes to
	 * handleMsg.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	/**
	 * Sends a USER_INFO request for the static userId and tags it FriendsDetail; needUserNodeType
	 * comes from Constants and sets whether the reply carries a userNodeType.
	 */
	public void getUserInfo() {

		
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);// 请求方id
		paramMap.put("needUserNodeType",
				Constants.needUserNodeType);// 请求结查是否返回userNodeType0：否，1：是

		send(ReceiviType.USER_INFO,
				getCmdId(),
				BroadcastType.FriendsDetail,
				paramMap);

	}
	
	/**
	 * Shows no dialog itself; it only updates preferences. When the first-run flag is still true
	 * or the stored version differs from getVersion(), it clears the flag, stores the current
	 * version and commits, so the next call changes nothing until the version changes.
	 */
	public void showTipDialog(){
		boolean guidePersonInfo = Constants.sharedProxy
				.getBoolean(ShareType.guidePersonInfo, true);
		String personInfoVersion = Constants.sharedProxy
				.getString(ShareType.guidePersonInfoVersion,
						"");

		if (guidePersonInfo
				|| !personInfoVersion.equals(getVersion())) {
			Constants.sharedProxy
					.putBoolean(
							ShareType.guidePersonInfo,
							false);
			Constants.sharedProxy
					.putString(
							ShareType.guidePersonInfoVersion,
							getVersion());
			Constants.sharedProxy.commit();
		}
	}
	
	/**
	 * Sends an application to befriend userId with msg as its message; compare addToFriend, which
	 * sends ADD_ROSTER with optType 0 and no message.
	 */
	public void applyToFriend(String msg){

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("focusId", userId);// 申请添加为好友用户id
		paramMap.put("userMsg",msg);// 申请信息

		send(ReceiviType.APPLY_ROSTER, getCmdId(),
				BroadcastType.FriendsDetail, paramMap);

	}
	
	public void addToFriend(){

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("optType", 0);// 0：申请好友，
		paramMap.put("focusId", userId);// 申请添加为好友用户id

		send(ReceiviType.ADD_ROSTER, getCmdId(),
				BroadcastType.FriendsDetail, paramMap);

	}
	
	/**
	 * Unlike the other friend requests, this one is tagged FriendsSet.
	 */
	public void delFriend(){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("focusId", userId);// 要删除的好友用户id
		send(ReceiviType.DEL_ROSTER, getCmdId(),BroadcastType.FriendsSet, paramMap);
	}
	
	/**
	 * type is the "agree" code, where 1 rejects, 2 ignores and 3 accepts, as dealFriend passes it;
	 * focusMsg is always sent empty.
	 */
	public void agreeAddFriend(int type){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("applyUserId", userId);// 同意申请好友的用户id
		paramMap.put("agree", type);// 1：拒绝申请好友,2:忽略,3:同意申请好友
		paramMap.put("focusMsg", "");// 同意好友请求消息

		send(ReceiviType.HANDLE_APPLY_ROSTER, getCmdId(),
				BroadcastType.FriendsDetail, paramMap);
	}
	
	/**
	 * Builds a new dialog on each call, unlike msgTip; it is shown first and then filled, and only
	 * the confirm button places the call, through CallUtil with true as the third argument.
	 */
	public void callTip(final String telNo) {

		telDialog = new ButtonDialog(this, R.style.dialog);
		telDialog.show();

		telDialog.addSubmitButton(98003,
				String.format(getString(R.string.confirm_call), telNo),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CallUtil.call(context, telNo, true);
						telDialog.dismiss();
					}
				});
		telDialog.addCancelButton(98004, getString(R.string.cancel),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						telDialog.dismiss();
					}
				});
		telDialog.setCanceledOnTouchOutside(false);

		telDialog.setPosition(Gravity.BOTTOM);
		telDialog.setFullWidth();

	}
	
	/**
	 * Bottom-aligned SMS prompt whose confirm button opens CallUtil.sendsms with an empty body.
	 */
	public void msgTip(final String telNo) {

		// The SMS dialog is reused while telNo stays the same; a different telNo builds a new one.
		if (msgDialog == null || !TextUtils.equals(telNo, msgTelNo)) {

			msgTelNo = telNo;
			msgDialog = new ButtonDialog(this, R.style.dialog);
			msgDialog.show();

			msgDialog.addSubmitButton(98001,
					String.format(getString(R.string.confirm_send_sms), telNo),
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CallUtil.sendsms(context, telNo, "");
							msgDialog.dismiss();
						}
					});
			msgDialog.addCancelButton(98002, getString(R.string.cancel),
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							msgDialog.dismiss();
						}
					});
			msgDialog.setCanceledOnTouchOutside(false);

			msgDialog.setPosition(Gravity.BOTTOM);
			msgDialog.setFullWidth();
		} else {
			msgDialog.show();
		}

	}
	
	/**
	 * Accept, reject and ignore buttons map to agree codes 3, 1 and 2 for userId; cancel only
	 * closes the dialog.
	 */
	public void dealFriend(){
		final ButtonDialog dealDialog = new ButtonDialog(this, R.style.dialog);
		dealDialog.show();
		dealDialog.addSubmitButton(69002,
				getString(R.string.friend_valid_pass),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dealDialog.dismiss();
						// 同意加好友
						agreeAddFriend(3);
					}
				});
		dealDialog.addSubmitButton(69003,
				getString(R.string.friend_valid_reject),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dealDialog.dismiss();
						// 拒绝加好友
						agreeAddFriend(1);
					}
				});
		dealDialog.addSubmitButton(69004,
				getString(R.string.friend_valid_ignore),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dealDialog.dismiss();
						// 忽略加好友
						agreeAddFriend(2);
					}
				});
		dealDialog.addCancelButton(69005, getString(R.string.cancel),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dealDialog.dismiss();
					}
				});
		dealDialog.setCanceledOnTouchOutside(false);

		dealDialog.setPosition(Gravity.BOTTOM);
		dealDialog.setFullWidth();
	}
	
	/**
	 * Answers the application in datalist row position, which must be a valid index whose map
	 * holds "userId". It shows the progress layout and records the row in rPostion, then tags the
	 * reply Friends.
	 */
	public void agreeRequest(int position, int type) {

		aq.id(R.id.progressLayout).visible();

		rPostion = position;
		Map<String, Object> paramMap = new HashMap<String, Object>();

		paramMap.put("applyUserId", datalist.get(position).get("userId")
				.toString());// 同意申请好友的用户id
		paramMap.put("agree", type);// 1：拒绝申请好友,3:同意申请好友
		paramMap.put("focusMsg", "");// 同意好友请求消息

		send(ReceiviType.HANDLE_APPLY_ROSTER, getCmdId(),
				BroadcastType.Friends, paramMap);
	}
	
	/**
	 * List version of dealFriend, using the same codes through agreeRequest; only accepting sets
	 * StaticUtil.isNeedRefleshContact.
	 */
	public void dealFriend2List(final int position) {

		final ButtonDialog dealDialog = new ButtonDialog(this, R.style.dialog);
		dealDialog.show();
		dealDialog.addSubmitButton(69002,
				getString(R.string.friend_valid_pass),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dealDialog.dismiss();
						// 同意加好友
						StaticUtil.isNeedRefleshContact = true;
						agreeRequest(position, 3);
					}
				});
		dealDialog.addSubmitButton(69003,
				getString(R.string.friend_valid_reject),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dealDialog.dismiss();
						// 拒绝加好友
						agreeRequest(position, 1);
					}
				});
		dealDialog.addSubmitButton(69004,
				getString(R.string.friend_valid_ignore),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dealDialog.dismiss();
						// 忽略加好友
						agreeRequest(position, 2);
					}
				});
		dealDialog.addCancelButton(69005, getString(R.string.cancel),
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dealDialog.dismiss();
					}
				});
		dealDialog.setCanceledOnTouchOutside(false);

		dealDialog.setPosition(Gravity.BOTTOM);
		dealDialog.setFullWidth();
	}
	
	
	/**
	 * The checks run in order and later ones override earlier ones. Values of rosterMeToUser from
	 * 0 to 6 each set btn_agree and btn_add_friend; other values leave them unchanged. If
	 * rosterUserToMe is 1, agree shows and add and send hide, whatever rosterMeToUser was. For
	 * example, rosterMeToUser 3 with rosterUserToMe 1 ends with only btn_agree visible. The
	 * isNotFriendNotIn check runs last and can override both.
	 */
	public void setMenuBtn() {

		aq.id(R.id.btn_send).visible();
		// 判断对方是否在APP中
		if ("1".equals(userMap.optString("status"))) {
			// 在APP
			aq.id(R.id.btn_send).text(R.string.person_info_btn_send_chat);
			aq.id(R.id.btn_send).tag(1); // 1:在APP中
			// parseInt on the value plus "" throws NumberFormatException if the key is missing
			// ("null") or the value is not an integer.
			int rosterUserToMe = Integer.parseInt(dataMap
					.get("rosterUserToMe") + "");// 对方到我关系
			int rosterMeToUser = Integer.parseInt(dataMap
					.get("rosterMeToUser") + "");// 我到对方关系

			if (rosterMeToUser == 0) {// 我方不是对方好友,对方不是我方好友
				aq.id(R.id.btn_agree).gone();// 隐藏同意加好友按钮
				aq.id(R.id.btn_add_friend).visible();// 显示加好友按钮
				aq.id(R.id.btn_send).visible();// 显示发送按钮
			}
			if (rosterMeToUser == 1) {// 我方添加对方为好友
				aq.id(R.id.btn_agree).gone();// 隐藏同意加好友按钮
				aq.id(R.id.btn_add_friend).visible();// 显示加好友按钮
				aq.id(R.id.btn_send).visible();// 显示发送按钮
			}
			if (rosterMeToUser == 2) {// 对方申请成为我方好友
				aq.id(R.id.btn_agree).gone();// 隐藏同意加好友按钮
				aq.id(R.id.btn_add_friend).gone();// 隐藏加好友按钮
				aq.id(R.id.btn_send).visible();// 显示发送按钮
			}
			if (rosterMeToUser == 3) {// 对方是我的好友
				aq.id(R.id.btn_agree).gone();// 隐藏同意加好友按钮
				aq.id(R.id.btn_add_friend).gone();// 隐藏加好友按钮
				aq.id(R.id.btn_send).visible();// 显示发送按钮
			}
			if (rosterMeToUser == 4) {// 我方申请对方为好友
				aq.id(R.id.btn_agree).gone();// 隐藏同意加好友按钮
				aq.id(R.id.btn_add_friend).visible();// 显示加好友按钮
				aq.id(R.id.btn_send).visible();// 显示发送按钮
			}
			if (rosterMeToUser == 5) {// 我方拒绝了对方的好友添加申请
				aq.id(R.id.btn_agree).gone();// 隐藏同意加好友按钮
				aq.id(R.id.btn_add_friend).visible();// 显示加好友按钮
				aq.id(R.id.btn_send).visible();// 显示发送按钮
			}
			if (rosterMeToUser == 6) {// 对方拒绝了我方的好友添加申请
				aq.id(R.id.btn_agree).gone();// 隐藏同意加好友按钮
				aq.id(R.id.btn_add_friend).gone();// 隐藏加好友按钮
				aq.id(R.id.btn_send).visible();// 显示发送按钮
			}
			// 对方到我方关系
			if (rosterUserToMe == 1) {// 对方申请成为我方好友
				aq.id(R.id.btn_add_friend).gone();// 隐藏加好友按钮
				aq.id(R.id.btn_agree).visible();// 显示同意加好友按钮
				aq.id(R.id.btn_send).gone();// 隐藏发送按钮
			}
			// 不在通讯录中，且关系不是 2/3/6、from 不为 "0"、也不是自己时，按非好友处理
			if (!"0".equals(dataMap.get("nodeType") + "")
					&& rosterMeToUser != 2 && rosterMeToUser != 3
					&& rosterMeToUser != 6 && !"0".equals(from)
					&& !userId.equals(uservo.userId)) {
				// 非好友不在通讯录
				isNotFriendNotIn();
			}

		} else {
			// Any status other than "1", not only "0", switches the main button into invite mode
			// with tag 0.
			aq.id(R.id.btn_send).text(
					getString(R.string.invite_someon_use)
							+ Constants.appName);
			aq.id(R.id.btn_send).tag(0); // 0:不在APP中
			if (!uservo.internalNode){//内部员工不显示添加好友按钮
				isNotFriendNotIn();
			}
		}

	}
	
	
	/**
	 * Hides the detail rows and the send and agree buttons and offers only add-friend. When status
	 * is exactly "0" it swaps back to the invite button and hides add-friend, so a user outside
	 * the app is invited rather than added.
	 */
	public void isNotFriendNotIn() {

		aq.id(R.id.tv_request_desc).visible();

		aq.id(R.id.tv_request_desc).text(
				String.format(getString(R.string.tip_not_friend_want_view),
						personName));
		aq.id(R.id.row1).gone();
		aq.id(R.id.row2).gone();
		aq.id(R.id.rightImage).gone();
		aq.id(R.id.btn_agree).gone();
		aq.id(R.id.btn_send).gone();
		aq.id(R.id.btn_add_friend).visible();
		if ("0".equals(userMap.optString("status"))) {// 不在APP
			aq.id(R.id.btn_send).visible();// 显示发送按钮
			aq.id(R.id.tv_request_desc).text(
					getString(R.string.tip_target_not_use_app));// 对方未使用APP
			aq.id(R.id.btn_send).text(
					getString(R.string.invite_someon_use)
							+ Constants.appName);
			aq.id(R.id.btn_send).tag(0); // 0:不在APP中
			aq.id(R.id.btn_add_friend).gone();// 隐藏加好友按钮
			aq.id(R.id.rightImage).gone();
		}
	}
	
	/**
	 * The sheet is shown before its width is set to the default display's pixel width, so it spans
	 * the screen. Confirm runs addMethod and then hides the dialog.
	 */
	public void addToLocal(){
		final DialogForBottom dialog = new DialogForBottom(this,
				R.style.dialog);
		dialog.setContentView(R.layout.dialog_clear);
		Button sureBtn = (Button) dialog.findViewById(R.id.sure);
		sureBtn.setText(R.string.do_more_add_local);
		sureBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addMethod();
				dialog.hide();
			}
		});
		Button cancleBtn = (Button) dialog.findViewById(R.id.cancle);
		cancleBtn.setText(R.string.cancel);

		cancleBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数
		p.width = d.getWidth(); // 宽度设置为屏幕的1.0
		dialog.getWindow().setAttributes(p); // 设置生效
	}
	
	/**
	 * Builds a contact from userMap. Department and position are blanked when empty or numeric,
	 * and email and shortMobile when empty. The blanks are written back into the shared userMap,
	 * and one email and one phone entry are always added even if blank. The toast reports
	 * updateAndAddContact's boolean result.
	 */
	public void addMethod() {
		ContactInfo info = new ContactInfo(userMap.optString("personName"));
		// 判断deptName值
		try {
			// 部门
			if (ValidUtil.isNullOrEmpty(userMap.optString("deptName"))
					|| ValidUtil.isNumeric(userMap.optString("deptName"))) {
				userMap.put("deptName", "");
			}
			// 职位
			if (ValidUtil.isNullOrEmpty(userMap.optString("position"))
					|| ValidUtil.isNumeric(userMap.optString("position"))) {
				userMap.put("position", "");
			}
			if (ValidUtil.isNullOrEmpty(userMap.optString("email"))) {
				userMap.put("email", "");
			}
			if (ValidUtil.isNullOrEmpty(userMap.optString("shortMobile"))) {
				userMap.put("shortMobile", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		info.setDeptName(userMap.optString("deptName"));
		ContactInfo.EmailInfo e = new ContactInfo.EmailInfo();
		e.email = userMap.optString("email");
		info.getEmail().add(e);
		ContactInfo.PhoneInfo p = new ContactInfo.PhoneInfo();
		p.number = userMap.optString("mobile");
		info.getPhoneList().add(p);
		info.setPosition(userMap.optString("position"));
		info.setShortMobile(userMap.optString("shortMobile"));
		boolean result = contactUtil.updateAndAddContact(info);
		if (result) {
			ToastUtil.showShortMsg(context,
					getString(R.string.add_to_local_success));
		} else {
			ToastUtil.showShortMsg(context,
					getString(R.string.add_to_local_faile));
		}
	}
	
	public void setStarIcon() {

		aq.id(R.id.starIcon).background(
				isStar ? R.drawable.switch_on : R.drawable.switch_off);
		aq.id(R.id.starIcon).tag(isStar ? 1 : 0);
	}

	public void setBlackIcon() {
		aq.id(R.id.blackIcon).background(
				isBlack ? R.drawable.switch_on : R.drawable.switch_off);
		aq.id(R.id.blackIcon).tag(isBlack ? 1 : 0);

	}
	
	public void requestStar() {

		// This local map hides the static dataMap, which stays untouched.
		Map<String, Object> dataMap = new HashMap<String, Object>();
	
		JSONArray array = new JSONArray();
		array.put(userId);
		dataMap.put("rosterId", array); // 用户ID数组
		// Asks for the opposite of the current isStar, so starred becomes unstarred. isStar itself
		// is not changed here, so setStarIcon still shows the old state until something updates
		// it.
		dataMap.put("add", isStar ? false : true); // 上星：true, 去星：false
		
		send(ReceiviType.STAR_ROSTER_EDIT, getCmdId(),
				BroadcastType.FriendsSet, dataMap);
	}

	public void requestBlack() {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("blackId", userId);// 黑名单用户id
		// Toggles in the same way: PULL_ROSTER_UNBLACK when isBlack is true, PULL_ROSTER_BLACK
		// otherwise.
		send(isBlack ? ReceiviType.PULL_ROSTER_UNBLACK
				: ReceiviType.PULL_ROSTER_BLACK, getCmdId(),
				BroadcastType.FriendsSet, dataMap);

	}
	
	/**
	 * Goes through every phone number of every contact from contactUtil. Numbers that pass
	 * ValidUtil.isMoble are stored as SuggestVo rows with status "0". Only numbers whose
	 * addSuggest call returns true go into the result, so it can be shorter than the count of
	 * valid numbers, or empty.
	 */
	public JSONArray importToApp() {

		JSONArray array = new JSONArray();
		List<ContactInfo> list = contactUtil.queryContactAll();

		for (int i = 0; i < list.size(); i++) {

			List<ContactInfo.PhoneInfo> phonelist = list.get(i).getPhoneList();
			for (int j = 0; j < phonelist.size(); j++) {
				String mobile = phonelist.get(j).number;
				// 去除非手机号码
				if (ValidUtil.isMoble(mobile)) {
					SuggestVo vo = new SuggestVo();
					vo.mobile = mobile;
					vo.status = "0";
					boolean isAdd = Constants.dbManager
							.getChild1().addSuggest(vo);
					if (isAdd) {
						array.put(mobile);
					}
				}
			}

		}

		return array;

	}
	
	/**
	 * With a null or empty array no request is sent; instead message 0 goes to handler, and so to
	 * handleMsg.
	 */
	public void getServerSuggest(JSONArray mobiles) {

		if (mobiles != null && mobiles.length() != 0) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("mobiles", mobiles);
			send(ReceiviType.RECOMMEND_ROSTER, getCmdId(),
					BroadcastType.Friends, map);
		} else {
			handler.sendEmptyMessage(0);
		}

	}
	
	/**
	 * Empty here, so messages on handler do nothing unless a subclass overrides this.
	 */
	public void handleMsg(Message msg){
		
	}

}
