/*
 * Shows one contact's profile and the friend actions that go with it. onCreate reads userId,
 * personName, desc, type and from from the launching intent, then initItems lays out the static
 * parts and getUserInfo asks the server for details. Replies come back through response. A
 * user-info reply stores the result in dataMap, and setInfo fills the fields from its "user"
 * object and calls setMenuBtn. Friend-request replies rewrite the rosterMeToUser and
 * rosterUserToMe flags in dataMap and toggle the bottom buttons. onClick relies on userMap and
 * dataMap that setInfo has filled.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.do1.common.util.AssertUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.server.NetHelper;
import com.do1.minaim.session.ReceiviType;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 好友详情activity
 */
public class FriendsDetailActivity extends FriendsBase {
	/** 是否初始化绑定数据 */
	public boolean CTL_INITITEM_FILLDATA = true;
	/** 是否显示简单的电话和短信 */
	public boolean CTL_SHOWSHORT = true;
	/** 是否显示 邮箱，办公地址 */
	public boolean CTL_SHOWADDR = false;

	/**
	 * Intent extras are read before initItems, because it uses desc, type and personName;
	 * getUserInfo comes last so the reply finds the views already set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_detail);
		this.context = this;
		aq = new AQuery(this);
		// 头部初始化
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",
				getString(R.string.activity_frienddetail_title),
				R.drawable.message_btn_more, "", null, this);

		// A missing userId or personName becomes an empty trimmed string, so later equals and
		// emptiness checks never see null; desc is not trimmed.
		userId = getIntent().getStringExtra("userId") != null ? getIntent()
				.getStringExtra("userId").trim() : "";
		personName = getIntent().getStringExtra("personName") != null ? getIntent()
				.getStringExtra("personName").trim() : "";
		desc = getIntent().getStringExtra("desc") != null ? getIntent()
				.getStringExtra("desc") : "";
		type = getIntent().getStringExtra("type");
		from = getIntent().getStringExtra("from");
		initItems();
		getUserInfo();
	}

	void initItems() {
		// 是否需要显示请求的申请单
		if (!AssertUtil.isEmpty(desc)) {
			String name = personName;
			// With type "1", every request line is attributed to the logged-in user's own name
			// instead of the contact's.
			if ("1".equals(type)) {
				name = uservo.personName;
			}
			// Lines are split on "#;#" and each is prefixed with the name, e.g. name "Li" and desc
			// "hi#;#ok" give "Li：hi<br>Li：ok", which Html.fromHtml renders as two lines.
			desc = name + "：" + desc.replace("#;#", "<br>" + name + "："); // 分隔符解析信息
			aq.id(R.id.tv_request_desc).visible();
			aq.id(R.id.tv_request_desc).text(Html.fromHtml(desc));
		}
		// 底部操作按钮 初始化
		aq.id(R.id.btn_send).gone();
		aq.id(R.id.btn_agree).gone();
		aq.id(R.id.btn_add_friend).gone();
		addLayout = (LinearLayout) findViewById(R.id.addLayout);

		aq.id(R.id.tv_name).text(personName); // 姓名
		aq.id(R.id.tv_otherName).gone(); // 以前的姓名
		// 监听事件
		ListenerHelper.bindOnCLickListener(this, this, R.id.btn_send,
				R.id.btn_add_friend, R.id.btn_agree, R.id.iv_call,
				R.id.iv_call_short, R.id.iv_sms, R.id.iv_sms_short,
				R.id.imageView);
		/*-----------------根据CTL 控件隐藏设置部分控件--------------------------------*/
		if (!CTL_INITITEM_FILLDATA) {
			showTipDialog();
		}
		if (!CTL_SHOWSHORT) {
			aq.id(R.id.rv_short).gone();
			aq.id(R.id.shortline).gone();
		}
		if (!CTL_SHOWADDR) {
			aq.id(R.id.rv_addr).gone();
			aq.id(R.id.addrline).gone();
		}
		/*-----------------END--------------------------------*/
		boolean isWifiNet = NetHelper.isWifiNet(this);
		ImageViewTool.getAsyncImageBg(getUserLogoUrl(this.userId),
				aq.id(R.id.imageView).getImageView(),
				R.drawable.logo_card_default, true,
				isWifiNet ? -98 : 10, false);
		// 进入自己的详情时 不显示 底部发消息按钮
		if (this.userId.equals(this.uservo.userId)) {
			aq.id(R.id.sendLayout).gone();
			aq.id(R.id.rightImage).gone();
		}
	}

	@Override
	protected void onExecuteSuccess(int requestId, ResultObject resultObject) {
		super.onExecuteSuccess(requestId, resultObject);
		// "content" is a JSON array of groups, each with a "model" array of rows holding title,
		// showName and url. Two groups of three rows add two blocks of three rows each to
		// addLayout.
		String json = resultObject.getDataMap().get("content").toString();
		List<Map<String, Object>> listMap = JsonUtil.jsonArray2List(json);
		for (int i = 0; i < listMap.size(); i++) {
			// 二次布局的 文字+图标
			View vmodel = View.inflate(context, R.layout.personal_item0, null);
			LinearLayout itemLayout = (LinearLayout) vmodel
					.findViewById(R.id.itemLayout);
			List<Map<String, Object>> modelList = JsonUtil
					.jsonArray2List(listMap.get(i).get("model").toString());
			// item
			for (int j = 0; j < modelList.size(); j++) {
				// Final copies let the anonymous listener capture the row index and list.
				final int pos = j;
				final List<?> modelList1 = modelList;
				// Only the first group uses the personal_item1 row layout; every later group uses
				// personal_item2.
				View v = View.inflate(context,
						i == 0 ? R.layout.personal_item1 : R.layout.personal_item2, null);
				((TextView) v.findViewById(R.id.title)).setText(modelList
						.get(j).get("title").toString());
				((TextView) v.findViewById(R.id.showName)).setText(modelList
						.get(j).get("showName").toString());
				v.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						String url = ((Map<String, Object>) modelList1.get(pos))
								.get("url").toString();
						if (ValidUtil.isNullOrEmpty(url)) {

						}
					}
				});
				// 最后一项不显示分割线
				if (j == modelList.size() - 1) {
					v.findViewById(R.id.line).setVisibility(View.GONE);
				}
				itemLayout.addView(v);
			}
			// 第二部分和第三部分
			addLayout.addView(vmodel);
		}
	}

	// ***************************************************
	// 服务器交互
	// ***************************************************

	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);
		// Replies are routed by command type; only the user-info reply fills dataMap, and the
		// other branches write into that map.
		if (ReceiviType.USER_INFO.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				dataMap = result.getDataMap();
				setInfo();
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		} else if (ReceiviType.APPLY_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				ToastUtil.showShortMsg(this,
						getString(R.string.tip_friend_add_success));
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		} else if (ReceiviType.HANDLE_APPLY_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				ToastUtil.showShortMsg(this, result.getDesc());
				aq.id(R.id.btn_agree).gone();
				aq.id(R.id.btn_send).visible();
				// 是否需要刷新通讯录
				if (!AssertUtil.isEmpty(this.type)) {
					StaticUtil.isNeedRefleshFriends = true;
				}
				// data
				JSONObject obj = (JSONObject) result.getDataMap().get(
						"rosterApply");
				// The "agree" code from rosterApply sets the flags: "3" sets both to "2" and also
				// marks contacts for refresh; "0" sets rosterUserToMe to "2", "1" to "4", "2" to
				// "0". setMenuBtn then redraws the buttons from them.
				if ("3".equals(obj.optString("agree"))) {
					StaticUtil.isNeedRefleshContact = true;
					dataMap.put("rosterMeToUser", "2"); // 我是用户的好友
					dataMap.put("rosterUserToMe", "2"); // 用户是我的好友
				} else if ("0".equals(obj.optString("agree"))) {
					dataMap.put("rosterUserToMe", "2");
				} else if ("1".equals(obj.optString("agree"))) {
					dataMap.put("rosterUserToMe", "4");
				} else if ("2".equals(obj.optString("agree"))) {
					dataMap.put("rosterUserToMe", "0");
				}
				setMenuBtn();
			}
		} else if (ReceiviType.ADD_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				ToastUtil.showShortMsg(this,
						getString(R.string.tip_friend_add_success));
				StaticUtil.isNeedRefleshContact = true;
				StaticUtil.isNeedRefleshFriends = true;
				// A direct add sets both roster flags to "2", as agree code "3" does, and reveals
				// the rows and send button.
				dataMap.put("rosterMeToUser", "2"); // 我是用户的好友
				dataMap.put("rosterUserToMe", "2"); // 用户是我的好友
				aq.id(R.id.row1).visible();
				aq.id(R.id.row2).visible();
				aq.id(R.id.btn_send).visible();
				aq.id(R.id.tv_request_desc).gone();
				aq.id(R.id.btn_add_friend).gone();
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}
	}

	/**
	 * 设置Info
	 */
	public void setInfo() {
		if (dataMap == null)
			return;
		userMap = (JSONObject) dataMap.get("user");
		aq.id(R.id.tv_deptName).text(userMap.optString("deptName"));
		aq.id(R.id.tv_position).text(userMap.optString("position"));
		// Masks the four characters before the last four, e.g. "13812345678" becomes
		// "138****5678"; values shorter than eight characters stay as they are.
		aq.id(R.id.tv_mobile).text(userMap.optString("mobile")
				.replaceFirst(".{4}(?=.{4}$)", "****"));
		aq.id(R.id.tv_short).text(userMap.optString("shortMobile"));
		aq.id(R.id.tv_email).text(userMap.optString("email"));
		aq.id(R.id.tv_sign).text(userMap.optString("shortMsg"));

		// On your own profile the call and SMS icons for the mobile number are hidden.
		if(userMap.opt("mobile") != null && !"".equals(userMap.opt("mobile").toString())) {
			if(uservo.userId.equals(userId)){
				aq.id(R.id.iv_sms).gone();
				aq.id(R.id.iv_call).gone();
			}
		}

		// The short-number icons are shown only for other users, and only when a short number
		// exists.
		if(userMap.opt("shortMobile") != null && !"".equals(userMap.opt("shortMobile").toString())){
			if(uservo.userId.equals(userId)) {
				aq.id(R.id.iv_sms_short).gone();
				aq.id(R.id.iv_call_short).gone();
			}else {
				aq.id(R.id.iv_sms_short).visible();
				aq.id(R.id.iv_call_short).visible();
			}
		}

		// sex "1" and "0" pick two different icons; any other value hides the icon.
		if ("1".equals(userMap.optString("sex"))) {
			aq.id(R.id.tv_sex).visible();
			aq.id(R.id.tv_sex).background(R.drawable.sex_women);
		} else if ("0".equals(userMap.optString("sex"))) {
			aq.id(R.id.tv_sex).visible();
			aq.id(R.id.tv_sex).background(R.drawable.sex_man);
		} else {
			aq.id(R.id.tv_sex).gone();
		}
		setMenuBtn();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click is ignored when the screen has no userId.
		if (ValidUtil.isNullOrEmpty(this.userId)) {
			return;
		}
		switch (v.getId()) {
		case R.id.rightImage:
			// Request code 1; the result comes back to onActivityResult, which acts only on result
			// code 200.
			Intent intent = new Intent(this, FriendSetActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_send: // 发消息
			// The tag is turned into a string, so a missing tag becomes "null" and matches neither
			// branch.
			if ("1".equals(v.getTag() + "")) {// 进入单聊
				intent = new Intent(this, Chat2Activity.class);
				intent.putExtra("chatId", createChatId(this.userId)); // chatId
				intent.putExtra("targetId", userId); // targetId
				intent.putExtra("name", personName); // name
				intent.putExtra("isGroupChat", "0"); // isGroupChat 0为单人
				intent.putExtra("mobile", userMap.optString("mobile")); // 短信传录的手机号
				startActivity(intent);
			} else if ("0".equals(v.getTag() + "")) {
			}
			break;
		case R.id.btn_add_friend: // 添加好友
			// FriendValidActivity opens only when rosterNeedApply is "0" and rosterUserToMe is not
			// yet "2"; otherwise addToFriend is called directly.
			if ("0".equals(userMap.optString("rosterNeedApply"))
					&& !"2".equals(dataMap.get("rosterUserToMe") + "")) {// 需要验证
																			// 跳转请求界面
				intent = new Intent(this, FriendValidActivity.class);
				intent.putExtra("userId", this.userId);
				startActivity(intent);
			} else {
				addToFriend();
			}
			break;
		case R.id.btn_agree: // 同意
			dealFriend();
			break;
		case R.id.iv_call:
			if (userMap != null) {
				callTip(userMap.optString("mobile"));
			}
			break;
		case R.id.iv_call_short:
			if (userMap != null) {
				// Short-number call and SMS do nothing when the short number is empty.
				String shortMobile = userMap.optString("shortMobile");
				if (!AssertUtil.isEmpty(shortMobile)) {
					callTip(shortMobile);
				}
			}
			break;
		case R.id.iv_sms:
			if (userMap != null) {
				msgTip(userMap.optString("mobile"));
			}
			break;
		case R.id.iv_sms_short:
			if (userMap != null) {
				String shortMobile = userMap.optString("shortMobile");
				if (!AssertUtil.isEmpty(shortMobile)) {
					msgTip(shortMobile);
				}
			}
			break;
		case R.id.imageView:
			String imgPath = getUserBigLogoUrl(this.userId);
			String imageName = imgPath.substring(imgPath.lastIndexOf("/") + 1,
					imgPath.length());
			String imagePath = ImageViewTool.imageCachePath;
			File file = new File(imagePath + imageName);
			if (!file.exists()) {
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With result code 200, the "code" extra picks the branch: 1 calls isNotFriendNotIn, 2
		// shows the send, add-friend and more buttons. A missing code reads as 0 and does nothing.
		if (resultCode == 200) { // 关注，取关
			if (data.getIntExtra("code", 0) == 1) { // 取关
				isNotFriendNotIn();
			} else if (data.getIntExtra("code", 0) == 2) { // 关注
				aq.id(R.id.btn_send).visible();
				aq.id(R.id.btn_add_friend).visible();
				aq.id(R.id.btn_agree).gone();
				aq.id(R.id.rightImage).visible();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the server data and swaps in an empty userMap.
		dataMap.clear();
		this.userMap = new JSONObject();
	}
}
