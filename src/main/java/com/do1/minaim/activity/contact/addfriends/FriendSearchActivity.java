/*
 * Searches users by name on the server as the user types and lists them, each row either offering
 * an add-friend button or showing its relation. Each non-empty text change calls searchOnyun,
 * whose reply reaches response and is copied into dataList by personYunSearch; initList then
 * builds or refreshes the adapter. An add button either opens FriendValidActivity or fetches user
 * info and, from that reply, sends ADD_ROSTER directly. dataList is the single store read by the
 * adapter, the row handler and both click listeners, always by position.
 */
package com.do1.minaim.activity.contact.addfriends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.do1.common.util.AssertUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.SimpleAdapterAdvance;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendSearchActivity extends BaseActivity {

	/**
	 * Holds the latest search text; set in the text watcher and set again in searchOnyun before
	 * each request.
	 */
	public String keyword = "";
	public EditText keywordTxt;
	public ListView listview;

	/**
	 * Refilled in place by personYunSearch and cleared in place when the text is emptied, so the
	 * adapter and click handlers always read current rows by index.
	 */
	public List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	public Context context;

	/**
	 * Keys of each row map built in personYunSearch; only NAME is bound to a view, in initList,
	 * and the rest feed the row handler and click listeners.
	 */
	final String NAME = "personName", NUMBER = "mobile",ORG_ID="orgId", ELEMENT_TYPE = "elementType", STATUS = "status",
			SHOW_ORDER = "showOrder", USER_ID = "userId", STAR = "star", SORT_KEY = "pinyin",FRIENDS="friends";

	public int addPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_search);
		context = this;
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_friendsearch_title), 0, "", null, null);
		initItems();
	}

	public void initItems() {
		keywordTxt = aq.id(R.id.keyword).getEditText();
		listview = aq.id(R.id.listview).getListView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String userId = "" + dataList.get(position).get("userId");
				String personName=""+dataList.get(position).get("personName");
				Intent i = new Intent(ActivityNames.FriendsDetailActivity);
				i.putExtra("userId", userId);
				i.putExtra("personName", personName);
				startActivity(i);
			}
		});
		keywordTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every non-empty change sends a fresh request, so typing "abc" sends searches for
				// "a", "ab" and "abc", and each reply replaces the list when it arrives.
				if (s.length() >= 1) {
					aq.id(R.id.clearBtn).visible();
					keyword = keywordTxt.getText().toString();
					searchOnyun();
				} else {
					aq.id(R.id.clearBtn).gone();
					// The adapter is created lazily in initList, so it can still be null here when
					// no search has returned rows yet.
					dataList.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		aq.id(R.id.clearBtn).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text triggers the watcher above, which hides this button and clears
				// the list.
				keywordTxt.setText("");
			}
		});
	}

	public BaseAdapterWrapper mAdapter;

	/**
	 * Creates the adapter only once a search has returned at least one row; later calls, even with
	 * zero rows, just refresh it so stale rows disappear.
	 */
	void initList() {
		if (dataList.size() != 0 || mAdapter != null) {
			if (mAdapter == null) {
				String[] from = { NAME };
				int[] to = { R.id.name };
				SimpleAdapterAdvance mAdapter2 = new SimpleAdapterAdvance(context, dataList, R.layout.contact_list_item, from, to);
				// The wrapper lets itemViewHandler adjust each row after the simple adapter fills
				// in the name.
				mAdapter = new BaseAdapterWrapper(mAdapter2, itemViewHandler);
				listview.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void searchOnyun() {
		aq.id(R.id.progressLayout).visible();
		// Reads the field again so a direct call also searches the current text, not a stale
		// keyword.
		keyword = keywordTxt.getText().toString();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("personName", keyword);
		dataMap.put(ORG_ID, uservo.orgId);
		// The reply arrives in response tagged SEARCH_USER_BY_NAME; the progress view shown above
		// is hidden there.
		Constants.sessionManager.send(ReceiviType.SEARCH_USER_BY_NAME, getCmdId(), BroadcastType.FriendSearch, dataMap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);
		// Hidden for every reply type, including those from getUserInfo and ADD_ROSTER.
		aq.id(R.id.progressLayout).gone();
		if (ReceiviType.SEARCH_USER_BY_NAME.equals(result.getCmdType())) {
			personYunSearch(result.getListMap());
		} else if (ReceiviType.APPLY_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				ToastUtil.showShortMsg(this, result.getDesc());
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		} else if (ReceiviType.ADD_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				ToastUtil.showShortMsg(this, getString(R.string.tip_friend_add_success));
				StaticUtil.isNeedRefleshContact = true;
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}else if (ReceiviType.USER_INFO.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				// rosterMeToUser must hold an integer. For 2 or more the already-friend tip is
				// shown; for 1 the user's id is sent as focusId in an ADD_ROSTER request with
				// optType 0.
				int rosterMeToUser = Integer.parseInt(result.getDataMap().get("rosterMeToUser").toString());
				JSONObject user = (JSONObject) result.getDataMap().get("user");
				if (rosterMeToUser >= 2) {
					ToastUtil.showLongMsg(context, getString(R.string.tip_already_you_friend));
				} else {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("optType", 0);
					paramMap.put("focusId", user.optString("userId"));
					send(ReceiviType.ADD_ROSTER, getCmdId(), BroadcastType.FriendSearch, paramMap);
				}
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}
	}

	/**
	 * Copies each server row into a new map with only the needed keys. "" + value turns a missing
	 * key into the text "null". The old rows are dropped first, so the list always matches the
	 * latest reply.
	 */
	public void personYunSearch(List<Map<String, Object>> resultList) { // 云端搜索
		dataList.clear();
		for (int i = 0; i < resultList.size(); i++) {
			String name=""+resultList.get(i).get("personName");
			Map<String, Object> cv = new HashMap<String, Object>();
			cv.put(NAME, name);
			cv.put(USER_ID, ""+resultList.get(i).get("userId"));
			cv.put(STAR, ""+resultList.get(i).get("star")); 
			cv.put(NUMBER, ""+resultList.get(i).get("mobile"));
			cv.put(SORT_KEY, ""+resultList.get(i).get("pinyin"));
			cv.put(FRIENDS, ""+resultList.get(i).get("friends"));
			cv.put(STATUS, ""+resultList.get(i).get("status"));
			cv.put("rosterNeedApply",""+resultList.get(i).get("rosterNeedApply"));
			dataList.add(cv);
		}
		initList();
	}

	/**
	 * Runs for every row the adapter binds, so each branch sets the add button, arrow and
	 * listeners again on possibly reused views.
	 */
	BaseAdapterWrapper.ItemViewHandler itemViewHandler = new BaseAdapterWrapper.ItemViewHandler() {

		@Override
		public void handleItemView(final BaseAdapter adapter, final int position, final View itemView, final ViewGroup parent) {

			final String friends = "" + dataList.get(position).get("friends");  //当前用户和这个用户的关系
			final String userId = ""+dataList.get(position).get("userId");
			final String status=""+dataList.get(position).get("status");
			final String rosterNeedApply=""+dataList.get(position).get("rosterNeedApply");
			// 判断是自己就不能添加好友 和加入黑名单或下线
			boolean isCanAddFriends = false;
			// Only these relation values, or an empty one, allow adding; "-1" and any other value
			// fall to the branches below.
			if (AssertUtil.isEmpty(friends) || "0".equals(friends) || "1".equals(friends) || "4".equals(friends) || "5".equals(friends)) {
				isCanAddFriends = true;
			}
			// For example, friends "0", another user's id and status "1" show the add button; the
			// same row with status "0" shows the arrow instead.
			if (isCanAddFriends&& !userId.equals(BaseActivity.uservo.userId) && "1".equals(status)) {
				itemView.findViewById(R.id.arraw).setVisibility(View.GONE);
				itemView.findViewById(R.id.addBtn).setVisibility(View.VISIBLE);
				((Button) itemView.findViewById(R.id.addBtn)).setText(R.string.friend_add);
				((Button) itemView.findViewById(R.id.addBtn)).setBackgroundResource(R.drawable.more_item_bg6);
				((Button) itemView.findViewById(R.id.addBtn)).setTextColor(getResources().getColor(R.color.white));
				itemView.findViewById(R.id.addBtn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With appType "2", rosterNeedApply "0" and friends "1", friends is
						// non-empty, so user info is fetched and ADD_ROSTER follows. With appType
						// "4" the validation screen always opens.
						if (!"4".equals(Constants.appType)&&(!"0".equals(rosterNeedApply)||!AssertUtil.isEmpty(friends))) {
							getUserInfo(userId);
						} else {
							Intent i = new Intent(context, FriendValidActivity.class);
							i.putExtra("userId", userId);
							startActivity(i);
						}						
					}
				});
			} else if ("-1".equals(friends)) {// 已发送邀请
				((Button) itemView.findViewById(R.id.addBtn)).setClickable(false);
				((Button) itemView.findViewById(R.id.addBtn)).setText(R.string.friend_status_request);
				((Button) itemView.findViewById(R.id.addBtn)).setBackgroundColor(getResources().getColor(R.color.transparent));
				((Button) itemView.findViewById(R.id.addBtn)).setTextColor(getResources().getColor(R.color.gray));
			} else {

				itemView.findViewById(R.id.arraw).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.addBtn).setVisibility(View.GONE);
			}
			// Reads the row again when clicked rather than using the values captured above.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String userId = "" + dataList.get(position).get("userId");
					String personName = "" + dataList.get(position).get("personName");
					Intent i = new Intent(ActivityNames.FriendsDetailActivity);
					i.putExtra("userId", userId);
					i.putExtra("personName", personName);
					startActivity(i);
				}
			});
		}
	};


	/**
	 * The reply is handled in response under USER_INFO, where the relation decides whether
	 * ADD_ROSTER is sent.
	 */
	public void getUserInfo(String userId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);
		paramMap.put("needUserNodeType", Constants.needUserNodeType);
		send(ReceiviType.USER_INFO, getCmdId(), BroadcastType.FriendSearch, paramMap);
	}
}
