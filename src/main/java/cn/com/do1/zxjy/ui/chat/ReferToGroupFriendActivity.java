/*
 * Shows the members of the group named by the groupId extra as a tappable list and returns the
 * display names of the chosen members to the caller. onCreate posts a member request (request id
 * 0). onExecuteSuccess parses memberList into groupMemList, sets the adapter and adds a tap
 * handler that toggles user ids in selectUserIds. Pressing button1 turns each selected member into
 * a map under "personName" and finishes with result code 999. The back view and the back key
 * finish with RESULT_OK and no data.
 */
package cn.com.do1.zxjy.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.GroupMemberInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.ui.adapter.ReferToGroupFriendAdapter;
import cn.com.do1.zxjy.widget.HeadBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferToGroupFriendActivity extends BaseActivity  {
	
	private ListView mListView;
	private BaseAdapter mAdapter;
	@Extra
	private String groupId;
	private HeadBuilder mHeadBuilder;
	private GroupMemberInfo groupInfo;
	private List<GroupMemberInfo> groupMemList;
	
	private ImageView back;
	private Button btnNew;
	
	/**
	 * Filled only in onClick, just before the activity finishes, so it holds the names for the one
	 * result being returned.
	 */
	private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	
	/**
	 * The same list object is given to the adapter constructor and changed in place by the tap
	 * handler.
	 */
	private ArrayList<String> selectUserIds = new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refer_to_group_friend_list);
		mListView = (ListView) findViewById(R.id.listView_new_group);
		btnNew = (Button) findViewById(R.id.button1);
		ListenerHelper.bindOnCLickListener(this, new int[] {R.id.button1,R.id.back});
		// The body nests paging as {"page":{"pageNo":"1","pageSize":100},"groupId":...}, so only
		// the first 100 members are asked for.
		try {
			String body = new JSONObject().
					accumulate("page", new JSONObject().accumulate("pageNo", "1").accumulate("pageSize", 100))
					.accumulate("groupId", groupId)
					.toString();
			super.doRequestBody(0, AppConfig.Method.VIEW_MEMBERS, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:// 查看成员
			try {
				// memberList is turned into a string and then parsed; any failure here goes to the
				// catch below, and no adapter or tap handler is set.
				groupMemList = JsonUtil.jsonArray2Beans(ro.getDataMap().get("memberList").toString(), GroupMemberInfo.class);
				// On an empty list nothing is attached, and a later button1 press returns an empty
				// list.
				if (!ListUtils.isEmpty(groupMemList)) {
					mAdapter = new ReferToGroupFriendAdapter(this, groupMemList,getUserId_2(),selectUserIds);
					mListView.setAdapter(mAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							ImageView mImgOn = ViewHolder.get(view, R.id.imageView_on);
							ImageView mImgOff = ViewHolder.get(view, R.id.imageView_off);
							String userId = groupMemList.get(position).getUserId();
							// The tap flips the row's on/off icons directly and updates the
							// selection; for example, tapping one of three selected members
							// removes it and the count drops to 2.
							if (selectUserIds.contains(userId)) {
								mImgOn.setVisibility(View.GONE);
								mImgOff.setVisibility(View.VISIBLE);
								selectUserIds.remove(userId);
							} else {
								mImgOn.setVisibility(View.VISIBLE);
								mImgOff.setVisibility(View.GONE);
								selectUserIds.add(userId);
							}
							// Refreshes the counter text with the new selection size after every
							// toggle.
							ViewUtil.setText(getActivity(), R.id.textView_had_select,String.format("已选%d人", selectUserIds.size()));
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		// For request id 1, shows the server description and closes with RESULT_OK.
		case 1:
			ToastUtil.showShortMsg(this, ro.getDesc());
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.button1) {
				Intent in = new Intent();
				// Walks the members in list order, so the returned names follow member order, not
				// tap order; the null check covers a press before the member response has arrived.
				for(int i=0;groupMemList != null && i<groupMemList.size();i++){
					Map<String,Object> map = new HashMap<String, Object>();
					String userId = groupMemList.get(i).getUserId();
					if(selectUserIds.contains(userId)) {
						// The memo is used unless it is exactly the empty string, in which case
						// the member name is used.
						if(!"".equals(groupMemList.get(i).getMemo())){
							map.put("personName",groupMemList.get(i).getMemo());
						}else{
							map.put("personName",groupMemList.get(i).getMemberName());
						}
						list.add(map);
						
					}
				}
				in.putParcelableArrayListExtra("personName", (ArrayList) list);
				// Result code 999 tells the caller a pick was confirmed, apart from the RESULT_OK
				// that the back paths send.
				setResult(999, in);
				finish();
		} else if (viewId == R.id.back) {
			setResult(RESULT_OK);
            finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed so the caller receives RESULT_OK when the screen closes.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
