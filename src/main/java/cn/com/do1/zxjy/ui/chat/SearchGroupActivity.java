/*
 * Searches chat groups by keyword and opens either a joined group's chat or a join screen. quest
 * posts a SEARCH_GROUPS request as request id 0. It runs with an empty keyword on create, with the
 * typed keyword on the keyboard send or enter action and on the search icon, and again with an
 * empty keyword when a child screen started with _JOIN_GROUP returns RESULT_OK. onExecuteSuccess
 * fills two lists from myGroup and allowableGroup. A tap in the first list opens IMChatActivity as
 * a group chat, and a tap in the second opens GroupInformationAddGroupChatActivity with the group
 * object.
 */
package cn.com.do1.zxjy.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.ListUtils;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChatGroupInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.adapter.ChatGroupAdapter;
import cn.com.do1.zxjy.ui.group.GroupInformationAddGroupChatActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.do1.minaim.parent.util.ToastUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupActivity extends BaseActivity {

	/**
	 * Request code for both child screens; onActivityResult matches it before searching again.
	 */
	public static final int _JOIN_GROUP = 1;

	private HeadBuilder mHeadBuilder;

	private ListView mListGroup, mListAddGroup;

	private EditText etSearch;

	private ImageView search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_group_listview);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("搜索群组");
		mListGroup = (ListView) findViewById(R.id.listView_mygroup);
		mListAddGroup = (ListView) findViewById(R.id.listView_maybe_add_group);
		etSearch = (EditText) findViewById(R.id.edit_search);
		search = (ImageView) findViewById(R.id.img_search);
		ListenerHelper.bindOnCLickListener(this,
				new int[] { R.id.img_search });
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// The return value tells the editor whether the action was consumed: true only for
				// send or an enter key-down, so other actions keep their default handling.
				boolean bool = false;
				// The event is null for soft-keyboard actions, hence the null check. Enter counts
				// only on ACTION_DOWN, so one key press does not search twice on down and up.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					bool= true;
		            ViewUtil.hideInputMethod(getActivity());//隐藏输入法
		            // Surrounding spaces are trimmed, so "  math " is sent as "math".
		            String keyword = v.getText().toString().trim();
		            quest ( keyword );
				}
				 
			   return bool;
			}
			
		});
		// An initial search with an empty keyword fills both lists before the user types anything.
		quest ( "" );
	}

	private void quest(String keyword) {
		try {
			// The body carries the current user's id, the keyword and Constants.userType.
			String body = new JSONObject()
					.accumulate("userId", user.getUserId())
					.accumulate("keyword", keyword)
					.accumulate("userType", Constants.userType).toString();
			super.doRequestBody(0, AppConfig.Method.SEARCH_GROUPS, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @SuppressWarnings("unchecked")
	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:

			Map<String, Object> dataMap = ro.getDataMap();
			try {
				// 我的群组
				final List<ChatGroupInfo> hadList = JsonUtil.jsonArray2Beans((JSONArray) dataMap.get("myGroup"), ChatGroupInfo.class);
				mListGroup.setAdapter(new ChatGroupAdapter(this, hadList));
				mListGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent( getActivity(), IMChatActivity.class );
						// Opens the chat by group id with an empty chatId, and isGroupChat "1"
						// marks it as a group chat.
						intent.putExtra("chatId", "");
						intent.putExtra("targetId", hadList.get(position).getGroupId());
						intent.putExtra("name",hadList.get(position).getGroupName());
						intent.putExtra("isGroupChat","1");
						startActivityForResult( intent,_JOIN_GROUP );
					}
				});
				final List<ChatGroupInfo> addList = JsonUtil.jsonArray2Beans((JSONArray) dataMap.get("allowableGroup"), ChatGroupInfo.class);
				mListAddGroup.setAdapter(new ChatGroupAdapter(this, addList));
				mListAddGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						Intent intent = new Intent( getActivity(), GroupInformationAddGroupChatActivity.class );
						// Passes the whole ChatGroupInfo, cast to Serializable for putExtra.
						intent.putExtra("group", (Serializable) addList.get(position));
						startActivityForResult( intent,_JOIN_GROUP );
					}
				});
				// The toast appears only when both lists come back empty; one non-empty list is
				// enough to suppress it.
				if(ListUtils.isEmpty(hadList) && ListUtils.isEmpty(addList)){
					ToastUtil.showShortMsg( this, "没有找到符合搜索条件的群组" );
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Needs both the matching request code and RESULT_OK. The new search uses an empty
		// keyword, not the text still in the search box.
		if (_JOIN_GROUP == requestCode && RESULT_OK == resultCode) {
			quest ( "" );
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.img_search) {
			// Same path as the keyboard action: trim, hide the keyboard, then search.
			String keyword = etSearch.getText().toString().trim();
			ViewUtil.hideInputMethod(getActivity());
            quest ( keyword );
		} 
	}
	
}
