/*
 * Shows the members of one group as rows of up to five avatars with names. Members cached in the
 * local database are drawn first. request then sends GROUP_INFO with the stored group hash, and
 * the server either answers noChange or sends new member and group JSON, which is saved to the
 * database and redrawn. Avatar images are loaded later in batches through delayed handler
 * messages, using the "userId,personName" tag on each slot. Tapping another member opens their
 * contact detail; the exitGroup button opens the group chat.
 */
package com.do1.minaim.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactGroupDetailActivity extends BaseActivity {
	private Context context;
	private LinearLayout personLayout;
	/**
	 * Set to the tapped member's id when a slot is clicked in delete mode.
	 */
	private String delUserId = "";
	
	/**
	 * Decides whether the delete buttons on member slots are visible; initPersons applies it
	 * through showOrHideDelView.
	 */
	private boolean isDeleting = false;
	/**
	 * The group record, from the database in request or from the server reply; its creater is
	 * compared with the current user.
	 */
	private Map<String, Object> mapGroup = new HashMap<String, Object>();
	private String isGroupChat;
	private List<View> delview = new ArrayList<View>();
	private List<Map<String, Object>> personList = new ArrayList<Map<String, Object>>();
	/**
	 * Keys used to read fields from each member map.
	 */
	public String MOBILE = "mobile";
	public String PERSON_ID = "personId";
	public String USER_ID = "userId";
	public String PERSON_NAME = "personName";
	public String SHORT_MOBILE = "shortMobile";
	String groupId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_group_detail);
		context = this;

		handler.sendEmptyMessage(2);
		personLayout = (LinearLayout) findViewById(R.id.personLayout);
		// A missing extra becomes "".
		isGroupChat = getIntent().getStringExtra("isGroupChat") != null ? getIntent()
				.getStringExtra("isGroupChat") : "";
		groupId = getIntent().getStringExtra("groupId");
		ListenerHelper.bindOnCLickListener(this, this, R.id.exitGroup);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",
				getIntent().getStringExtra("groupName"), 0, "", null, null);

		// 加载群聊成员列表
		personList = Constants.dbManager.queryPersonByGroupId(groupId);
		// Both branches ask the server; a non-empty cache is also drawn at once through message 0.
		if (personList == null || personList.size() == 0) {
			request();
		} else {
			handler.obtainMessage(0).sendToTarget();
			request();
		}
	}

	@Override
	public void request() {
		// Sending the stored groupHash lets the server reply noChange. With no local record, only
		// groupId is sent and the field mapGroup keeps its previous value.
		Map<String, Object> mapGroup = Constants.dbManager
				.findGroupHashByGroupId(groupId);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		if (mapGroup.size() != 0) {
			this.mapGroup = mapGroup;
			String groupHash = mapGroup.get("groupHash").toString();
			dataMap.put("groupHash", groupHash);
		}
		dataMap.put("groupId", groupId);
		Constants.sessionManager.send(ReceiviType.GROUP_INFO,
				BaseActivity.getCmdId(), BroadcastType.Contact, dataMap);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 0 redraws the members and tags exitGroup with 1 when the current user is the
			// group's creater; codes 2 and 3 show and hide the progress overlay.
			if (msg.what == 0) {
				if (("" + mapGroup.get("creater")).equals(uservo.userId)) {
					aq.id(R.id.exitGroup).tag(1);
				}
				initPersons();
			} else if (msg.what == 2) {
				aq.id(R.id.progressLayout).visible();
			} else if (msg.what == 3) {
				aq.id(R.id.progressLayout).gone();
			} else if (msg.what == 11) {
				List<View> views = (List<View>) msg.obj;
				int[] logo = { R.id.image1, R.id.image2, R.id.image3,
						R.id.image4, R.id.image5 };
				int[] layouts = { R.id.layout1, R.id.layout2, R.id.layout3,
						R.id.layout4, R.id.layout5 };
				for (int i = 0; i < views.size(); i++) {
					AQuery itemAq = new AQuery(views.get(i));
					for (int j = 0; j < logo.length; j++) {
						if (itemAq.id(logo[j]).getTag() == null
								|| "".equals(itemAq.id(logo[j]).toString())) {
							View dview = itemAq.id(layouts[j]).getView();
							if (dview.getTag() != null
									&& !"".equals(dview.getTag().toString())
									&& itemAq.id(logo[j]).getView()
											.getVisibility() == View.VISIBLE) {
								String userId = dview.getTag().toString()
										.split(",")[0];
								// 加载图片
								ImageViewTool.getIndexAsyncImageBg(
										getUserLogoUrl(userId),
										itemAq.id(logo[j]).getImageView(),
										R.drawable.logo_default, true, 10,
										false);
							}
						}
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.exitGroup:
			// Opens Chat2Activity as a group chat, using the groupId extra as targetId.
			Intent intent = new Intent(context, Chat2Activity.class);
			intent.putExtra("chatId", getIntent().getStringExtra("chatId"));
			intent.putExtra("targetId", getIntent().getStringExtra("groupId"));
			intent.putExtra("name", getIntent().getStringExtra("groupName"));
			intent.putExtra("isGroupChat", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void response(int requestId, ResultObject result) {
		// Only successful GROUP_INFO replies are handled.
		if (ReceiviType.GROUP_INFO.equals(result.getCmdType()) && result.isSuccess()) {

			try {
				if (result.getDataMap().containsKey("noChange") && "true".equals(result.getDataMap().get("noChange").toString())) {
					// 已经是最新的了
				} else {
					// 重新加载群成员
					Object obj = result.getDataMap().get("member");
					// New member and group data are stored in the database and then redrawn via
					// message 0. A JSONException is printed and the current display stays
					// unchanged.
					personList = JsonUtil.jsonArray2List(new JSONArray(obj.toString()));
					// 重新加载群哈希
					Object groupObj = result.getDataMap().get("group");
					mapGroup = JsonUtil.json2Map(groupObj.toString());
					Constants.dbManager.addGroupInfo(mapGroup);
					Constants.dbManager.updateAllPersonByGroupId(groupId, personList);
					handler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void initPersons() {
		int pos = -1;
		Map<String, Object> myMap = new HashMap<String, Object>();
		// 调到第一个位置
		for (int i = 0; i < personList.size(); i++) {
			Map<String, Object> map = personList.get(i);
			if (("" + map.get(USER_ID)).equals(uservo.userId)) {
				pos = i;
				myMap = personList.get(i);
			}
		}
		if (pos >= 0) {
			personList.remove(pos);
			personList.add(0, myMap);
		}
		personLayout.removeAllViews();
		delview.clear();
		int z;
		// Rows needed is ceil(size / 5): 12 members gives 12 / 5 + 1 = 3 rows, and 10 members
		// gives exactly 2.
		if (personList.size() % 5 == 0) {
			z = personList.size() / 5;
		} else {
			z = personList.size() / 5 + 1;
		}

		int[] layouts = { R.id.layout1, R.id.layout2, R.id.layout3,
				R.id.layout4, R.id.layout5 };
		int[] names = { R.id.name1, R.id.name2, R.id.name3, R.id.name4,
				R.id.name5 };
		int[] logo = { R.id.image1, R.id.image2, R.id.image3, R.id.image4,
				R.id.image5 };
		List<View> refreshViews = new ArrayList<View>();
		for (int i = 0; i < z; i++) {
			View v = View.inflate(context, R.layout.set_item1, null);
			AQuery itemAq = new AQuery(v);
			for (int j = 0; j < names.length; j++) {
				// Index into personList; row 2, slot 3 gives 5 * 2 + 3 = 13.
				int position = names.length * i + j;
				if (position < personList.size()) {
					itemAq.id(names[j]).text(personList
							.get(position).get(PERSON_NAME) + "");
					final String userId = personList.get(position).get(USER_ID)
							+ "";
					final String personName = personList.get(position)
							.get(PERSON_NAME) + "";
					View dview = v.findViewById(layouts[j]);
					// The "userId,personName" tag is read back by handler code 11 and by
					// showOrHideDelView.
					dview.setTag(userId + "," + personName);
					delview.add(dview);

				} else {
					// Slots past the last member hide their name and image, so code 11 skips them.
					itemAq.id(names[j]).gone();
					itemAq.id(logo[j]).gone();
				}
			}
			refreshViews.add(v);
			personLayout.addView(v);

			// Flushes a batch at rows 10, 20, 30 and at the last row. With 25 rows the batches
			// hold rows 0–10, 11–20 and 21–24, each sent after 500 ms.
			if ((i > 0 && i % 10 == 0) || i == z - 1) {
				// 10个加载一次
				List<View> sendMsgView = new ArrayList<View>();
				// The batch is copied because refreshViews is cleared right after.
				sendMsgView.addAll(refreshViews);
				Message message = new Message();
				message.what = 11;
				message.obj = sendMsgView;
				handler.sendMessageDelayed(message, 500);
				refreshViews.clear();

			}
		}
		// Applies delete-mode visibility and click handlers to every slot just built, then hides
		// the progress overlay.
		showOrHideDelView(isDeleting);
		Wechat.clear();
		handler.obtainMessage(3).sendToTarget();
	}

	public void showOrHideDelView(final boolean show) {
		for (View v : delview) {
			if (v != null) {
				if (show) {
					v.findViewById(R.id.delBtn).setVisibility(View.VISIBLE);
				} else {
					v.findViewById(R.id.delBtn).setVisibility(View.GONE);
				}
			}
			// keep trailing empty parts so an empty name still yields two parts
			String[] ps = (v.getTag() + "").split(",", -1);
			final String userId = ps[0];
			final String personName = ps[1];

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click on the current user's own slot does nothing.
					if (!uservo.userId.equals(userId)) {
						try {
							if (show) {
								// In delete mode, a tap records the member and posts message 4
								// with a one-entry JSON array marked isAdd false.
								delUserId = userId;
								JSONArray array = new JSONArray();
								JSONObject obj = new JSONObject();
								obj.put("isAdd", false);
								obj.put("userId", userId);
								obj.put("personName", personName);
								array.put(obj);
								handler.obtainMessage(4, array).sendToTarget();
							} else {
								// Outside delete mode, a tap opens the contact detail screen by
								// its action name, passing userId and personName.
								Intent intent = new Intent(
										ActivityNames.ContactDetailActivity);
								intent.putExtra("userId", userId);
								intent.putExtra("personName", personName);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
}
