/*
 * Lets the user choose a group's admins from its member list, at most five, and submits the
 * choice. onCreate fetches members through HttpApi.searchMembers as request id 0. onExecuteSuccess
 * parses memberList, preselects current admins and shares selectUserIds with the adapter and the
 * tap handler. button1 sends setGroupAdmin as request id 1, and its success shows the server
 * description and finishes with RESULT_OK.
 */
package cn.com.do1.zxjy.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.ui.adapter.GroupPersonAdminSetAdapter;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.widget.HeadBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupAdminSetActivity extends BaseActivity {

	private ListView mListView;

	@Extra
	private String groupId;

	private HeadBuilder mHeadBuilder;
	private List<GroupMemberInfo> groupMemList;

	/**
	 * Starts empty, receives the existing admins after the member response, is then toggled by
	 * taps and is sent whole to setGroupAdmin.
	 */
	private ArrayList<String> selectUserIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_admin_set);
		mListView = (ListView) findViewById(R.id.listView_new_group);
		ListenerHelper.bindOnCLickListener(this, new int[] { R.id.button1, R.id.back });
		HttpApi.searchMembers(0, this, groupId);
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:// 查看成员
			try {
				groupMemList = JsonUtil.jsonArray2Beans(ro.getDataMap().get("memberList").toString(), GroupMemberInfo.class);
				if (!ListUtils.isEmpty(groupMemList)) {
					// 已是管理员的成员预先选中
					for (GroupMemberInfo gm : groupMemList) {
						// Members whose memberType is "2" start selected, so the count and the
						// submitted list include them unless they are tapped off.
						if (gm.getMemberType().equals("2"))
							selectUserIds.add(gm.getUserId());
					}
					// Declared final so the tap handler can call notifyDataSetChanged on it.
					final BaseAdapter mAdapter = new GroupPersonAdminSetAdapter(this, groupMemList, getUserId_2(),
							selectUserIds);
					mListView.setAdapter(mAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ImageView mImgOn = ViewHolder.get(view, R.id.imageView_on);
							ImageView mImgOff = ViewHolder.get(view,
									R.id.imageView_off);
							String userId = groupMemList.get(position).getUserId();
							// Toggles membership in the shared selection and swaps the row's
							// on/off icons to match.
							if (selectUserIds.contains(userId)) {
								mImgOn.setVisibility(View.GONE);
								mImgOff.setVisibility(View.VISIBLE);
								selectUserIds.remove(userId);
							} else {
								mImgOn.setVisibility(View.VISIBLE);
								mImgOff.setVisibility(View.GONE);
								selectUserIds.add(userId);
							}
							// The count includes the preselected admins, not just the members
							// tapped here.
							ViewUtil.setText(getActivity(), R.id.textView_had_select,
									String.format("已选%d人", selectUserIds.size()));
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// The admin update succeeded, so the server description is shown and the screen closes
		// with RESULT_OK.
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
			// With more than five selected, only the counter text changes, so six picks send
			// nothing until one is removed. Five or fewer, including none, are submitted.
			if (selectUserIds.size() > 5) {
				ViewUtil.setText(this, R.id.textView_had_select,
						String.format("已选%d人，至多5人", selectUserIds.size()));
			} else {
				HttpApi.setGroupAdmin(1, this, groupId, selectUserIds);
			}
		} else if (viewId == R.id.back) {
			setResult(RESULT_OK);
            finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Closing with the back key reports RESULT_OK, the same as the back view.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
