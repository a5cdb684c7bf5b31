/*
 * Shows two lists, groups the user is in and groups they may join, and refetches them each time
 * the screen resumes. The result for request id 0 carries the "myGroup" and "allowableGroup"
 * arrays, which become ChatGroupInfo lists, each with its own adapter and click handler. A tap on
 * a member group opens a group chat, and a tap on a joinable group opens the join screen. Both
 * screens are started through the parent activity with _JOIN_GROUP. After the lists are bound, the
 * member list goes to the handler, which removes locally cached group entries the server no longer
 * lists.
 */
package cn.com.do1.zxjy.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChatGroupInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.adapter.ChatGroupAdapter;
import cn.com.do1.zxjy.ui.group.GroupInformationAddGroupChatActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.UProgress;

import com.do1.minaim.activity.contact.vo.UserVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyGroupsActivity extends BaseActivity implements OnTabActivityResultListener {
	
	/**
	 * Request code shared by the chat and join screens, which go through getParent(), so any
	 * result reaches the hosting activity rather than this one.
	 */
	public final static int _JOIN_GROUP = 11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group_list);
		super.setProgressDialog(mProgress);
		mListGroup = (ListView) findViewById(R.id.listView_mygroup);
		mListAddGroup = (ListView) findViewById(R.id.listView_maybe_add_group);
	}
	
	@Override
	protected void setProgressDialog() {
		// Owns the dialog by the grandparent activity when one exists, otherwise by the direct
		// parent.
		mProgress = new UProgress(getParent().getParent() != null ? getParent().getParent() : getParent());
		super.setProgressDialog(mProgress);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the fetch runs here, the lists are rebuilt whenever the screen returns to the
		// foreground, for example after the join screen closes.
		initGroups();
	}
	
	private void initGroups() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userType", Constants.userType);
		params.put("userId", getUserId_2());
		// Request id 0 must match the case handled in onExecuteSuccess.
		doRequestBody(0, AppConfig.Method.SHOW_GROUP_LIST, JsonUtil.mapString(params));
	}
	
	private ListView mListGroup;

	private ListView mListAddGroup;
	
	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:
			mProgress.dismiss();
			Map<String, Object> dataMap = ro.getDataMap();
			try {
				// If "myGroup" is absent or not a JSONArray, the exception is caught below and
				// neither list is bound.
				final List<ChatGroupInfo> hadList = com.do1.minaim.parent.util.JsonUtil.jsonArray2Beans((JSONArray)dataMap.get("myGroup"), ChatGroupInfo.class);
				ChatGroupAdapter adapter = new ChatGroupAdapter(this, hadList);
				mListGroup.setAdapter(adapter);
				mListGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Only the chat path checks login and black status; joining a group does
						// not.
						if (!Tools.checkLoginAndBlack(getActivity())) {
							return;
						}
						Intent intent = new Intent(getActivity(), IMChatActivity.class);
						intent.putExtra("chatId", "");
						intent.putExtra("targetId", hadList.get(position).getGroupId());
						intent.putExtra("name", hadList.get(position).getGroupName());
						intent.putExtra("isGroupChat", "1");
						getParent().startActivityForResult(intent, _JOIN_GROUP);
					}
				});
				final List<ChatGroupInfo> addList = com.do1.minaim.parent.util.JsonUtil.jsonArray2Beans((JSONArray)dataMap.get("allowableGroup"), ChatGroupInfo.class);
				ChatGroupAdapter adapter2 = new ChatGroupAdapter(this, addList);
				mListAddGroup.setAdapter(adapter2);
				mListAddGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getActivity(),GroupInformationAddGroupChatActivity.class);
						// The cast requires ChatGroupInfo to be Serializable for it to travel as
						// an Intent extra.
						intent.putExtra("group", (Serializable) addList.get(position));
						getParent().startActivityForResult(intent, _JOIN_GROUP);
					}
				});
				// 当前群组与本地缓存对比，清理已不在群组中的本地记录
				handler.obtainMessage(0, hadList).sendToTarget();
			} catch (Exception e) {
				// Any failure here also skips the cache cleanup, so stale local entries survive
				// until a later successful load.
				e.printStackTrace();
			}
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:{// 删除本地已不在当前群组列表中的群聊缓存、会话和头像
					
					// Unchecked cast that relies on onExecuteSuccess posting the ChatGroupInfo
					// list.
					List<ChatGroupInfo> hadList = (List<ChatGroupInfo>) msg.obj;
					List<String> groupIdList = new ArrayList<String>();
					// A null or empty member list leaves groupIdList empty, so every cached group
					// entry is removed. For example, with cached targets g1, g2 (groups) and u5
					// (not a group) and a server list of only g1, g2 is deleted and u5 is left
					// alone.
					if(!ListUtils.isEmpty(hadList)){
						for (ChatGroupInfo group : hadList) {
							groupIdList.add(group.getGroupId());
						}
					}
					
					UserVO uservo = com.do1.minaim.parent.BaseActivity.uservo;
					List<Map<String, Object>> targetList = Constants.dbManager.queryMapCache(uservo.userId, "", null);
					if(!ListUtils.isEmpty(targetList)){
						for (Map<String, Object> map : targetList) {
							// Entries not flagged "1" are never touched by this cleanup.
							if("1".equals(map.get("isGroup").toString())){
								String targetId = map.get("targetId").toString();
								if(!groupIdList.contains(targetId)){
									Constants.dbManager.delCacheBytargetId(uservo.userId, targetId);
									Constants.dbManager.deleteOldUser(uservo.userId, targetId);
									Constants.dbManager.delLogoById(targetId);
								}
							}
						}
					}
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Empty, so no action follows a returned result here; the lists refresh through onResume
	 * instead.
	 */
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}
}
