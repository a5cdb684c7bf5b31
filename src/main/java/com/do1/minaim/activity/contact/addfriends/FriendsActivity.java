/*
 * Shows the new-friends screen: a list of friend requests the user sent, requests the user
 * received and, when enabled, recommended contacts, with a status or an action button on each row.
 * The roster-apply list is requested over the session on create and on resume when a refresh flag
 * is set, and every reply arrives in response, which rebuilds datalist and redraws the list. A
 * successful list load posts message 1, which starts suggestion loading on a thread; the
 * recommendation reply stores suggestions in the database and posts message 0, which puts them at
 * the top of the list. Add and approve actions store the row index in rPostion so the matching
 * reply can update that row.
 */
package com.do1.minaim.activity.contact.addfriends;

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

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.model.SuggestVo;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsActivity extends FriendsBase {
	private Context context;
	private ListView listview;
	private BaseAdapterWrapper mAdapter;

	/**
	 * Binds one row from datalist[position]; type is true for a request the user sent and false
	 * for one received, and together with agree it picks which of the status text, agree button
	 * and add button is shown.
	 */
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

		@Override
		public void handleItemView(final BaseAdapter adapter, final int position,
				View itemView, ViewGroup parent) {

			// Read at bind time and captured by the add-button listener below, so a click uses
			// this row's id.
			String userId = datalist.get(position).get("showUserId").toString();
			ImageView iv = (ImageView) itemView.findViewById(R.id.logo);
			ImageViewTool.getIndexAsyncImageBg(getUserLogoUrl(userId), iv, 0, true, 8, false);
			String desc = datalist.get(position).get("userMsg").toString();
			TextView view = (TextView) itemView.findViewById(R.id.desc);
			// Falls back to the generic request text when the row has no message.
			desc = ValidUtil.isNullOrEmpty(desc) ? getString(R.string.friend_request) : desc;
			view.setText(desc);
			String agree = datalist.get(position).get("agree").toString();
			boolean type = "1".equals(datalist.get(position).get("type")
					.toString());

			TextView tv = (TextView) itemView.findViewById(R.id.status);

			// Agree "9" is a pending request: the user's own shows the waiting text, while a
			// received one shows only the agree button.
			if ("9".equals(agree)) {
				if (type) {
					itemView.findViewById(R.id.status).setVisibility(
							View.VISIBLE);
					itemView.findViewById(R.id.btnAgree).setVisibility(
							View.GONE);
					itemView.findViewById(R.id.btnAdd).setVisibility(View.GONE);
					tv.setText(getString(R.string.friend_status_wait_valid));
				} else {
					itemView.findViewById(R.id.status).setVisibility(
							View.INVISIBLE);
					itemView.findViewById(R.id.btnAgree).setVisibility(
							View.VISIBLE);
					itemView.findViewById(R.id.btnAdd).setVisibility(View.GONE);
					itemView.findViewById(R.id.btnAgree).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dealFriend2List(position);
								}
							});
				}

			} else {// 别人添加我,或者我添加别人
				itemView.findViewById(R.id.status).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.btnAgree).setVisibility(View.GONE);
				itemView.findViewById(R.id.btnAdd).setVisibility(View.GONE);

				// Settled states: 0 reads added for the user's own request and agreed for a
				// received one, 1 rejected, 2 waiting for the user's own and ignored for a
				// received one, 3 added.
				if ("0".equals(agree)) {
					tv.setText(type ? getString(R.string.friend_status_added) : getString(R.string.friend_status_agree));
				}
				else if ("1".equals(agree)) {
					tv.setText(getString(R.string.friend_status_reject));
				}
				else if ("2".equals(agree)) {
					tv.setText( type ? getString(R.string.friend_status_wait_valid) : getString(R.string.friend_status_ignore));
				}
				else if ("3".equals(agree)) {
					tv.setText(getString(R.string.friend_status_added));
				}
				else if ("9".equals(agree)) {
					itemView.findViewById(R.id.btnAgree).setVisibility(View.VISIBLE);
					itemView.findViewById(R.id.status).setVisibility(View.INVISIBLE);
					itemView.findViewById(R.id.btnAdd).setVisibility(View.GONE);
				} else if ("-1".equals(agree)) {// 我收集而来未写在数据库中的数据
					itemView.findViewById(R.id.btnAgree).setVisibility(View.INVISIBLE);
					itemView.findViewById(R.id.status).setVisibility(View.INVISIBLE);
					itemView.findViewById(R.id.btnAdd).setVisibility(View.VISIBLE);
				}
			}

			itemView.findViewById(R.id.logo).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Concatenating with "" turns a missing key into the text "null"
							// instead of throwing.
							String userId = ""
									+ datalist.get(position).get("showUserId");
							String personName = ""
									+ datalist.get(position).get(
											"showPersonName");
							String desc = ""
									+ datalist.get(position).get("userMsgList");

							String type = ""
									+ datalist.get(position).get("type");
							String from = ""
									+ datalist.get(position).get("from");
							Intent intent = new Intent(
									ActivityNames.FriendsDetailActivity);
							intent.putExtra("userId", userId);
							intent.putExtra("personName", personName);
							// Recommended rows have type "-1", so they open the detail screen
							// without desc, from or type extras.
							if (!"-1".equals(type)) {
								intent.putExtra("desc", desc);
								intent.putExtra("from", from);
								intent.putExtra("type", type);
							}
							startActivity(intent);
						}
					});

			itemView.findViewById(R.id.btnAdd).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String rosterNeedApply = ""
									+ datalist.get(position).get(
											"rosterNeedApply");
							// When rosterNeedApply is "0", a validation screen opens for this
							// user; otherwise the row index is kept in rPostion so the ADD_ROSTER
							// reply can mark this row added.
							if ("0".equals(rosterNeedApply)) {
								Intent intent = new Intent(context,
										FriendValidActivity.class);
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

	/**
	 * initItems must run before requestList, because the reply goes through initList, which needs
	 * the listview set up there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friends);
		context = this;
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",
				this.getString(R.string.activity_friends_new_title),
				R.drawable.btn_contact_head2, this.getString(R.string.friend_add),
				null, null);

		initItems();
		requestList();
		// Saved suggestions are cleared each time the screen opens; new ones are written when the
		// recommendation reply arrives.
		Constants.dbManager.getChild1().delSuggest();
	}

	/**
	 * Runs importToApp and getServerSuggest on a new thread, off the UI thread; it is started by
	 * message 1 after a successful list load.
	 */
	void suggest() {
		new Thread() {
			@Override
			public void run() {
				JSONArray jsonArray = importToApp();
				getServerSuggest(jsonArray);
			}
		}.start();
	}

	/**
	 * Shows the progress layout, which response hides for every reply, then sends an empty request
	 * whose result comes back as LIST_ROSTER_APPLY.
	 */
	void requestList() {

		this.aq.id(R.id.progressLayout).visible();

		Map<String, Object> dataMap = new HashMap<String, Object>();

		Constants.sessionManager.send(ReceiviType.LIST_ROSTER_APPLY,
				BaseActivity.getCmdId(), BroadcastType.Friends, dataMap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set after a successful add, so returning from another screen reloads the
		// list once and then clears the flag.
		if (StaticUtil.isNeedRefleshFriends) {
			StaticUtil.isNeedRefleshFriends = false;
			requestList();
		}
	}

	/**
	 * Clears the refresh flag so the load from onCreate is not repeated by the first onResume.
	 */
	void initItems() {
		StaticUtil.isNeedRefleshFriends = false;
		ListenerHelper.bindOnCLickListener(this, this, R.id.rightImage);

		// Resets the saved friend id to an empty string in shared settings.
		Constants.sharedProxy.putString(ShareType.FRIENDID, "");
		Constants.sharedProxy.commit();

		listview = aq.id(R.id.listview).getListView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Unlike the logo listener, this always passes desc, from and type, even for
				// recommended rows.
				String userId = "" + datalist.get(position).get("showUserId");
				String personName = ""
						+ datalist.get(position).get("showPersonName");
				String desc = "" + datalist.get(position).get("userMsgList");

				String type = "" + datalist.get(position).get("type");
				String from = "" + datalist.get(position).get("from");
				Intent intent = new Intent(
						ActivityNames.FriendsDetailActivity);
				intent.putExtra("userId", userId);
				intent.putExtra("personName", personName);
				intent.putExtra("desc", desc);
				intent.putExtra("from", from);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});

	}

	/**
	 * The adapter is built once on the first non-empty load and holds datalist itself, so later
	 * in-place changes only need notifyDataSetChanged; an empty or null list shows the empty-state
	 * text.
	 */
	void initList() {

		if (datalist != null && datalist.size() > 0) {
			aq.id(R.id.nullText).gone();
			aq.id(R.id.listview).visible();
			if (mAdapter == null) {
				String[] from = new String[] { "showPersonName", "userMsg" };
				int[] to = new int[] { R.id.name, R.id.desc };
				SimpleAdapterAdvance simpleAdapter = new SimpleAdapterAdvance(context,
						datalist, R.layout.friend_list_item, from, to);
				mAdapter = new BaseAdapterWrapper(simpleAdapter, itemViewHandler);
				listview.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		} else {
			aq.id(R.id.nullText).visible();
			aq.id(R.id.listview).gone();
		}

	}

	/**
	 * optType 0 with focusId asks the server to add this user; the reply is handled under
	 * ADD_ROSTER.
	 */
	public void add(String friendId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("optType", 0);
		paramMap.put("focusId", friendId);
		send(ReceiviType.ADD_ROSTER, getCmdId(),
				BroadcastType.Friends, paramMap);
	}

	@Override
	public void response(int requestId, ResultObject result) {
		this.aq.id(R.id.progressLayout).gone();

		if (ReceiviType.LIST_ROSTER_APPLY.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				// Clearing first drops every row, including suggestions that were put at the
				// front, and they come back only through messages 1 and 0.
				datalist.clear();

				List<Map<String, Object>> receiveList = JsonUtil
						.jsonArray2List(result.getDataMap().get("myApplys")
								.toString());

				// Requests the user sent are mapped to the shared show fields from focusPersonName
				// and focusId, and from is 1.
				for (Map<String, Object> recMap : receiveList) {
					recMap.put("type", 1); // 自己发起的申请
					recMap.put("showPersonName", recMap.get("focusPersonName"));
					recMap.put("showUserId", recMap.get("focusId"));
					if (AssertUtil.isEmpty(recMap.get("userMsg"))) {
						recMap.put("userMsg",
								getString(R.string.friend_request_ta));
					}
					recMap.put("from", 1);
				}

				datalist.addAll(receiveList);

				List<Map<String, Object>> requestList = JsonUtil
						.jsonArray2List(result.getDataMap()
								.get("rosterApplys").toString());

				// For received requests, from is 0 only while agree is "9"; the name and id come
				// from applyPersonName and userId.
				for (Map<String, Object> reqMap : requestList) {
					reqMap.put("type", 0); // 接收到别人的申请
					if("9".equals(reqMap.get("agree"))){
						reqMap.put("from", 0);
					} else {
						reqMap.put("from", 1);
					}
					reqMap.put("showPersonName", reqMap.get("applyPersonName"));
					reqMap.put("showUserId", reqMap.get("userId"));
					if (AssertUtil.isEmpty(reqMap.get("userMsg"))) {
						reqMap.put("userMsg",
								getString(R.string.friend_request_you));
					}
				}
				// Sent requests come first, then received ones; suggestions are put in front of
				// both later.
				datalist.addAll(requestList);

				initList();
				// Message 1 starts suggestion loading, but only if NEED_SUGGEST_FRIEND is set.
				handler.sendEmptyMessage(1);

			}
		} else if (ReceiviType.HANDLE_APPLY_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {

				JSONObject obj = (JSONObject) result.getDataMap().get(
						"rosterApply");
				Log.e("处理好友成功：" + obj.optString("agree"));
				// Relies on rPostion still pointing at the handled row; any agree value other than
				// "3" also sets from to 1.
				datalist.get(rPostion).put("agree", obj.optString("agree"));
				if(!"3".equals(obj.optString("agree"))){
					datalist.get(rPostion).put("from", 1);
				}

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
				// Each recommended user is saved as a suggestion with agree and type "-1", so
				// bound rows show the add button, and with status "1".
				for (Map<String, Object> map : suggestlist) {
					SuggestVo vo = new SuggestVo();
					vo.agree = "-1";
					vo.type = "-1";
					vo.userMsg = "";
					vo.showUserId = map.get("userId").toString();
					vo.showPersonName = map.get("personName").toString();
					vo.mobile = map.get("mobile").toString();

					vo.status = "1";// 数据库中写入未处理
					Constants.dbManager.getChild1().addSuggestByDel(vo);
				}
				// Message 0 reads the saved suggestions back and shows them.
				handler.obtainMessage(0).sendToTarget();
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		} else if (ReceiviType.ADD_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {

				StaticUtil.isNeedRefleshContact = true;
				StaticUtil.isNeedRefleshFriends = true;

				// Marks the row as added (agree "3") and resets rPostion to -1.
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
		// Both messages are ignored unless suggestions are switched on.
		if (Constants.NEED_SUGGEST_FRIEND) {

			if (msg.what == 0) {

				List<Map<String, Object>> list = Constants.dbManager.getChild1()
						.querySuggestMap(1);
				if (list != null && list.size() > 0) {
					// Suggestions are inserted at index 0, so with 3 suggestions the first request
					// row moves from position 0 to 3, and bound rows read the new positions after
					// initList.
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
		// The header's right image opens friend search.
		if (v.getId() == R.id.rightImage) {
			Intent intent = new Intent(context, FriendSearchActivity.class);
			startActivity(intent);
		}
	}
}
