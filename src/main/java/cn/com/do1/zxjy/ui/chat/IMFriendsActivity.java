/*
 * Shows the user's friend-request list and handles replies to it. requestList() sends a
 * LIST_ROSTER_APPLY command, and response() rebuilds the inherited datalist from two arrays:
 * applications the user sent (type 1) and applications the user received (type 0). Each entry gets
 * common showPersonName, showUserId and userMsg keys so one row layout fits both kinds. After a
 * load, message 1 goes to handler; handleMsg() runs suggest() on it, and on message 0 adds locally
 * stored recommendations to the top of the list. The add button stores the row index in rPostion,
 * so the matching server response can update that row.
 */
package cn.com.do1.zxjy.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.common.util.AssertUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.do1.minaim.activity.contact.addfriends.FriendSearchActivity;
import com.do1.minaim.activity.contact.addfriends.FriendValidActivity;
import com.do1.minaim.activity.contact.addfriends.FriendsBase;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.SuggestVo;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on members inherited from FriendsBase (datalist, aq, handler, rPostion, send). Every
 * command result arrives in response().
 */
public class IMFriendsActivity extends FriendsBase {
	private HeadBuilder mHeadBuilder;
	private Context context;
	private ListView listview;
	/**
	 * Built the first time initList() sees a non-empty list and kept afterwards; later updates
	 * only call notifyDataSetChanged.
	 */
	private BaseAdapterWrapper mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_im);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("好友申请");

		this.context = this;
		aq = new AQuery(this);
		// initItems() must run before any list data arrives, because initList() uses the listview
		// field it assigns.
		initItems();
		requestList();
		// Clears previously stored suggestions each time the screen opens, so the list holds only
		// recommendations fetched in this session.
		Constants.dbManager.getChild1().delSuggest();
		cn.com.do1.zxjy.common.Constants.isRoster = false;
	}

	/**
	 * Runs importToApp() and hands its array to getServerSuggest() on a new thread, keeping both
	 * calls off the UI thread.
	 */
	void suggest() {
		new Thread() {
			public void run() {
				JSONArray suggestArrays = importToApp();
				getServerSuggest(suggestArrays);
			}
		}.start();
	}

	void requestList() {
		// The progress layout stays up until the first command response arrives; response() hides
		// it on every call.
		aq.id(R.id.progressLayout).visible();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Constants.sessionManager.send(ReceiviType.LIST_ROSTER_APPLY,
				BaseActivity.getCmdId(), BroadcastType.Friends, dataMap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Another path, such as a successful ADD_ROSTER, sets this flag. The flag is cleared
		// before reloading, so each request triggers only one reload.
		if (StaticUtil.isNeedRefleshFriends) {
			StaticUtil.isNeedRefleshFriends = false;
			requestList();
		}
	}

	void initItems() {
		// onCreate already loads the list, so the flag is cleared here to keep the first onResume
		// from loading it a second time.
		StaticUtil.isNeedRefleshFriends = false;
		ListenerHelper.bindOnCLickListener(this, this, R.id.rightImage);
		Constants.sharedProxy.putString(ShareType.FRIENDID, "");
		Constants.sharedProxy.commit();

		listview = aq.id(R.id.listview).getListView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String userid = "" + datalist.get(position).get("showUserId");
				String personName = ""
						+ datalist.get(position).get("showPersonName");
				String desc = "" + datalist.get(position).get("userMsgList");
				String type = "" + datalist.get(position).get("type");
				String from = "" + datalist.get(position).get("from");

				// Row clicks pass only userId to the detail screen; the logo click below passes
				// more fields.
				Intent intent2 = new Intent(ActivityNames.FriendsDetailActivity);
				intent2.putExtra("userId", userid);

				startActivity(intent2);
			}
		});
	}

	/**
	 * 好友列表
	 */
	void initList() {

		// A null or empty list shows the nullText view in place of the list.
		if (datalist != null && datalist.size() > 0) {
			aq.id(R.id.nullText).gone();
			aq.id(R.id.listview).visible();
			if (mAdapter == null) {
				String[] from = { "showPersonName", "userMsg" };
				int[] to = { R.id.name, R.id.desc };
				// The adapter wraps datalist itself rather than a copy, so changes made in
				// response() and handleMsg() only need a notify. showPersonName and userMsg go to
				// the name and desc views; itemViewHandler fills the rest of each row.
				SimpleAdapterAdvance adapteritem = new SimpleAdapterAdvance(
						context, datalist, R.layout.friend_list_im_item, from,
						to);
				mAdapter = new BaseAdapterWrapper(adapteritem, itemViewHandler);
				listview.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			aq.id(R.id.nullText).visible();
			aq.id(R.id.listview).gone();
		}

	}

	public void add(String userId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Sends focusId with optType 0. The result comes back to response() as ADD_ROSTER.
		paramMap.put("optType", 0);
		paramMap.put("focusId", userId);
		send(ReceiviType.ADD_ROSTER, getCmdId(), BroadcastType.Friends,
				paramMap);
	}

	@Override
	public void response(int requestId, ResultObject result) {
		aq.id(R.id.progressLayout).gone();
		if (ReceiviType.LIST_ROSTER_APPLY.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				// The list is rebuilt in full on each load: applications the user sent first, then
				// applications the user received.
				datalist.clear();
				List<Map<String, Object>> receiveList = JsonUtil
						.jsonArray2List(result.getDataMap().get("myApplys")
								.toString());
				for (Map<String, Object> recMap : receiveList) {
					// For sent applications the row shows the target user (focus fields), and from
					// is always 1.
					recMap.put("type", 1);
					recMap.put("showPersonName", recMap.get("focusPersonName"));
					recMap.put("showUserId", recMap.get("focusId"));

					if (AssertUtil.isEmpty(recMap.get("userMsg"))) {
						recMap.put("userMsg", getString(R.string.friend_request_ta));
					}

					recMap.put("from", 1);
				}
				datalist.addAll(receiveList);

				List<Map<String, Object>> requestList = JsonUtil
						.jsonArray2List(result.getDataMap()
								.get("rosterApplys").toString());
				for (Map<String, Object> reqMap : requestList) {
					reqMap.put("type", 0);
					// A received row gets from 0 only while it is still pending. For example,
					// agree "9" gives from 0, and agree "0" gives from 1.
					if ("9".equals(reqMap.get("agree"))) {
						reqMap.put("from", 0);
					} else {
						reqMap.put("from", 1);
					}
					reqMap.put("showPersonName",
							reqMap.get("applyPersonName"));
					reqMap.put("showUserId", reqMap.get("userId"));

					if (AssertUtil.isEmpty(reqMap.get("userMsg"))) {
						reqMap.put("userMsg",
								getString(R.string.friend_request_you));
					}
				}
				datalist.addAll(requestList);

				initList();
				// Message 1 makes handleMsg() start suggest() once the list is shown.
				handler.sendEmptyMessage(1);
			}
		} else if (ReceiviType.HANDLE_APPLY_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				JSONObject obj = (JSONObject) result.getDataMap().get("rosterApply");
				Log.e("处理好友成功：" + obj.optString("agree"));
				// Stores the server's agree code on the row at rPostion. Unless the code is "3",
				// from is also set to 1; for example, agree "0" becomes from 1 and the row then
				// shows the agreed status.
				datalist.get(rPostion).put("agree", obj.optString("agree"));
				if (!"3".equals(obj.optString("agree"))) {
					datalist.get(rPostion).put("from", 1);
				}
				// Resets the row index to -1 once the reply has been applied.
				rPostion = -1;
				mAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		} else if (ReceiviType.RECOMMEND_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				List<Map<String, Object>> suggestlist = JsonUtil
						.jsonArray2List(result.getDataMap()
								.get("recommendRosters").toString());
				for (Map<String, Object> map : suggestlist) {
					SuggestVo vo = new SuggestVo();
					// Recommendations are stored with agree and type "-1", which the row renderer
					// shows as an Add button and the logo handler treats as having no application
					// details.
					vo.agree = "-1";
					vo.type = "-1";
					vo.userMsg = "";
					vo.showUserId = map.get("userId").toString();
					vo.showPersonName = map.get("personName").toString();
					vo.mobile = map.get("mobile").toString();
					vo.status = "1";
					Constants.dbManager.getChild1().addSuggestByDel(vo);
				}
				// Message 0 makes handleMsg() read the stored suggestions back and put them into
				// the list.
				handler.obtainMessage(0).sendToTarget();
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		} else if (ReceiviType.ADD_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				// Sets both refresh flags; isNeedRefleshFriends makes the next onResume reload
				// this list. The row is marked agree "3", which renders as already added.
				StaticUtil.isNeedRefleshContact = true;
				StaticUtil.isNeedRefleshFriends = true;
				datalist.get(rPostion).put("agree", "3");
				rPostion = -1;
				mAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}
	}

	@Override
	public void handleMsg(Message msg) {
		// Both message types are ignored unless Constants.NEED_SUGGEST_FRIEND is set.
		if (Constants.NEED_SUGGEST_FRIEND) {
			if (msg.what == 0) {
				List<Map<String, Object>> list = Constants.dbManager
						.getChild1().querySuggestMap(1);
				if (list != null && list.size() > 0) {
					// Suggestions go in at index 0, above all applications, and only when the
					// query returned rows.
					datalist.addAll(0, list);
					initList();
				}
			} else if (msg.what == 1) {
				suggest();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rightImage) {
			Intent intent = new Intent(context, FriendSearchActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Every branch below sets the visibility of all three controls (status, btnAgree, btnAdd), so
	 * a reused row view keeps nothing from its previous row.
	 */
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

		@Override
		public void handleItemView(BaseAdapter adapter, int position,
				View itemView, ViewGroup parent) {

			String userId = datalist.get(position).get("showUserId").toString();
			ImageView iv = (ImageView) itemView.findViewById(R.id.logo);
			String picPath = "" + datalist.get(position).get("picPath");
			// The image URL is the file server base followed by the row's picPath. The default
			// logo shows while loading and if the load fails.
			Picasso.with(context)
					.load(AppConfig.FILE_SERVER_URL + picPath)
					.placeholder(R.drawable.logo_default)
					.error(R.drawable.logo_default).into(iv);

			String desc = datalist.get(position).get("userMsg")
					.toString();
			TextView descTv = ((TextView) itemView.findViewById(R.id.desc));
			// An empty message falls back to the generic friend_request text.
			if (ValidUtil.isNullOrEmpty(desc)) {
				desc = getString(R.string.friend_request);
			}
			descTv.setText(desc);

			String agree = datalist.get(position).get("agree")
					.toString();// 0同意｜1不同意 ｜2忽略｜3已添加 ｜9申请中
			// True only for sent applications (type "1"). Received rows ("0") and suggestions
			// ("-1") are false.
			boolean isSend = "1".equals(datalist.get(position)
					.get("type").toString());

			TextView statusTv = (TextView) itemView.findViewById(R.id.status);
			// For pending rows, a sent application shows a waiting status. A received application
			// shows only the agree button, which calls dealFriend2List() after
			// Tools.checkLoginAndBlack passes.
			if ("9".equals(agree)) {
				if (isSend) {
					itemView.findViewById(R.id.status).setVisibility(
							View.VISIBLE);
					itemView.findViewById(R.id.btnAgree).setVisibility(
							View.GONE);
					itemView.findViewById(R.id.btnAdd).setVisibility(View.GONE);

					statusTv.setText(getString(R.string.friend_status_wait_valid));
				} else {
					itemView.findViewById(R.id.status).setVisibility(
							View.INVISIBLE);
					itemView.findViewById(R.id.btnAgree).setVisibility(
							View.VISIBLE);
					itemView.findViewById(R.id.btnAdd).setVisibility(View.GONE);

					itemView.findViewById(R.id.btnAgree).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View arg0) {
									if (Tools.checkLoginAndBlack(context)) {
										dealFriend2List(position);
									}
								}
							});
				}
			} else {
				itemView.findViewById(R.id.status).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.btnAgree).setVisibility(View.GONE);
				itemView.findViewById(R.id.btnAdd).setVisibility(View.GONE);
				// The same code can read differently by direction. For example, agree "0" shows
				// "added" on a sent row and "agreed" on a received row, and "2" shows "waiting" on
				// a sent row and "ignored" on a received row.
				if ("0".equals(agree)) {
					statusTv.setText(isSend ? getString(R.string.friend_status_added)
							: getString(R.string.friend_status_agree));
				} else if ("1".equals(agree)) {
					statusTv.setText(getString(R.string.friend_status_reject));
				} else if ("2".equals(agree)) {
					statusTv.setText(isSend ? getString(R.string.friend_status_wait_valid) : getString(R.string.friend_status_ignore));
				} else if ("3".equals(agree)) {
					statusTv.setText(getString(R.string.friend_status_added));
				} else if ("9".equals(agree)) {
					itemView.findViewById(R.id.btnAgree).setVisibility(View.VISIBLE);
					itemView.findViewById(R.id.status).setVisibility(View.INVISIBLE);
					itemView.findViewById(R.id.btnAdd).setVisibility(View.GONE);
				} else if ("-1".equals(agree)) {
					// Suggestion rows hide the status text and show only the Add button.
					itemView.findViewById(R.id.btnAgree).setVisibility(View.INVISIBLE);
					itemView.findViewById(R.id.status).setVisibility(View.INVISIBLE);
					itemView.findViewById(R.id.btnAdd).setVisibility(View.VISIBLE);
				}
			}
			itemView.findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String userId = "" + datalist.get(position).get("showUserId");
							String personName = "" + datalist.get(position).get("showPersonName");
							String desc = "" + datalist.get(position).get("userMsgList");
							String type = "" + datalist.get(position).get("type");
							String from = "" + datalist.get(position).get("from");

							Intent intent2 = new Intent(ActivityNames.FriendsDetailActivity);
							intent2.putExtra("userId", userId);
							intent2.putExtra("personName", personName);

							// desc, from and type are passed only for application rows;
							// suggestions (type "-1") send just userId and personName.
							if (!"-1".equals(type)) {
								intent2.putExtra("desc", desc);
								intent2.putExtra("from", from);
								intent2.putExtra("type", type);
							}

							startActivity(intent2);
						}
					});

			itemView.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								String vaildValue = ""
										+ datalist.get(position).get("rosterNeedApply");
								// When rosterNeedApply is "0", the validation screen opens.
								// Otherwise the row index is saved before add() so the ADD_ROSTER
								// response updates this row.
								if ("0".equals(vaildValue)) {
									Intent intent = new Intent(context, FriendValidActivity.class);
									intent.putExtra("userId", userId);
									startActivity(intent);
								} else {
									rPostion = position;
									add(userId);
								}
							}
						});
		}
	};

	@Override
	public void exitAppToBackground(boolean isAutoLogin, int code) {
		Tools.exitAppToBackground(this, isAutoLogin, code);
	}

	@Override
	protected void onPause() {
		// Matches the JPush and Umeng onResume calls.
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
}
