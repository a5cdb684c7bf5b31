/*
 * Lets the user pick members of a group chat to mention in a message being composed. onCreate
 * reads the group id ("targetId") and the draft text ("content") from the intent and requests the
 * group's info through the session manager. response parses the returned "member" and "group"
 * JSON, and the handler drops the current user from the members and binds the rest to a
 * SayToListAdapter. Tapping a row toggles its checkbox in the adapter's static selection map. The
 * confirm button returns the checked names to the caller with result code 999.
 */
package com.do1.minaim.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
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

public class SayToChooseActivity extends BaseActivity {

	private ListView listView;
	private Context context;
	private SayToListAdapter adapter;
	/**
	 * Filled only on confirm, each entry a map holding just "personName", then returned as the
	 * result extra.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Replaced wholesale by response; the adapter is built from this same list, so a list-view
	 * position indexes it directly.
	 */
	private List<Map<String, Object>> personList = new ArrayList<Map<String, Object>>();// 查询返回的群成员列表
	private Map<String, Object> mapGroup = new HashMap<String, Object>(); // 当前群
	public String MOBILE = "mobile";
	public String PERSON_ID = "personId";
	/**
	 * Matched against uservo.userId after string concatenation, so a numeric or missing value from
	 * the JSON still compares as text.
	 */
	public String USER_ID = "userId";
	public String PERSON_NAME = "personName";
	public String SHORT_MOBILE = "shortMobile";
	private String targetId;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.say_to_choose);
		setHeadView(findViewById(R.id.headLayout),// 把当前的顶部栏获取
				R.drawable.back,
				"",// 设置左侧按钮图片和文字
				getString(R.string.activity_saytochoose_title),// 设置中间显示文字
				R.drawable.btn_contact_head2,
				getString(R.string.sure),// 设置右侧按钮图片和文字
				null, null);
		ListenerHelper.bindOnCLickListener(this, this, R.id.rightImage,
				R.id.btn_ok);
		// Missing extras default to "", so the request and the contains() checks below never see
		// null.
		targetId = getIntent().getStringExtra("targetId") != null ? getIntent()
				.getStringExtra("targetId") : "";
		content = getIntent().getStringExtra("content") != null ? getIntent()
				.getStringExtra("content") : "";

		init();
	}

	/**
	 * Created on the thread that builds the activity, so views are touched there. Code 0 shows
	 * members, 2 shows the progress layout and 3 hides it; other codes do nothing.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 去掉自己后显示成员列表
				for (int i = 0; i < personList.size(); i++) {
					Map<String, Object> map = personList.get(i);
					if (("" + map.get(USER_ID)).equals(uservo.userId)) {
						personList.remove(i);
					}
				}
				// A new adapter is built on every successful reply, given the logo base URL and
				// the draft text.
				adapter = new SayToListAdapter(context, personList,
						getUserLogoUrl(), content);
				listView.setAdapter(adapter);
			} else if (msg.what == 1) {

			} else if (msg.what == 2) {
				aq.id(R.id.progressLayout).visible();
			} else if (msg.what == 3) {
				aq.id(R.id.progressLayout).gone();
			} else if (msg.what == 4) {

			} else if (msg.what == 5) {

			} else if (msg.what == 6) {

			}
		};
	};

	public void init() {
		context = this;
		aq = new AQuery(this);
		listView = (ListView) findViewById(R.id.listView);
		request();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each member map must carry "personName", or toString throws here.
				String name = personList.get(position).get("personName")
						.toString();

				// Members already mentioned in the draft cannot be toggled: with content "hi @Li",
				// taps on Li are ignored.
				if (!content.contains("@" + name)) {

					CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
					cb.toggle();
					// Selection is kept in the adapter's static map keyed by position, which
					// onClick reads back.
					SayToListAdapter.getIsSelected().put(position,
							cb.isChecked());
				}

			}
		});

	}

	@Override
	public void request() {
		// The spinner shown here is hidden in response once a reply arrives.
		handler.obtainMessage(2).sendToTarget();
		final Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("groupId", targetId);
		Constants.sessionManager.send(ReceiviType.GROUP_INFO,
				BaseActivity.getCmdId(), BroadcastType.SayToMemberInfo,
				dataMap);

	}

	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);
		if (ReceiviType.GROUP_INFO.equals(result.getCmdType())) {// 获取关系人
			if (result.isSuccess()) {
				try {
					Object obj = result.getDataMap().get("member");
					// The "member" value arrives as JSON array text and is converted to a list of
					// maps.
					personList = JsonUtil.jsonArray2List(new JSONArray(obj
							.toString()));// 把返回的json包文转换成list

					Object groupObj = result.getDataMap().get("group");
					mapGroup = JsonUtil.json2Map(groupObj
							.toString());
					handler.obtainMessage(0).sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Sent for every reply, whatever its type or outcome, so the spinner clears even on
		// failure.
		handler.obtainMessage(3).sendToTarget();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftImage:// 取消按钮
			break;
		case R.id.rightImage:// 确定添加
			Intent in = new Intent();
			// Walks positions 0 to size-1 of the selection map and copies "personName" from the
			// adapter's list at each checked position.
			for (int i = 0; i < SayToListAdapter.getIsSelected().size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				if (SayToListAdapter.getIsSelected().get(i)) {
					System.out.println("Name-----"
							+ adapter.list.get(i).get("personName"));
					map.put("personName", adapter.list.get(i).get("personName"));
					list.add(map);
				}
			}
			in.putParcelableArrayListExtra("personName", (ArrayList) list);
			setResult(999, in);
			finish();
			break;
		case R.id.btn_ok:
			break;
		}

	}

	/**
	 * Concatenates SERVER_URL with the headlogo_url string resource.
	 */
	public String getUserLogoUrl() {
		return SERVER_URL + this.getString(R.string.headlogo_url);
	}

}
