/*
 * Hosts a GroupMemberListFragment that loads the group's members from the VIEW_MEMBERS endpoint
 * using the group id and current user id, and titles the screen with the member count passed in.
 * When request 0 succeeds, the user whose id was stored with setDelTargetId is deleted from the
 * local group record, RESULT_OK is set and the fragment reloads. That id must therefore be set
 * before the request's result arrives.
 */
package cn.com.do1.zxjy.ui.group;

import android.os.Bundle;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;

import com.do1.minaim.apptool.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberActivity extends BaseActivity{

	private HeadBuilder mHeadBuilder;
	@Extra
	private String groupId; 
	@Extra
	private String groupName; 
	@Extra
	private String groupNum; 
	@Extra
	private String groupType; 
	private boolean flag = false;

	private GroupMemberListFragment mListFragment = null;
	private String delTargetId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member_listview);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("群成员（"+groupNum+"）");
		// Reads groupType straight from the intent, replacing whatever the Extra injection put
		// there; the fragment is built with this value.
		groupType=getIntent().getStringExtra("groupType");
		UrlInfo mUrlInfo = new UrlInfo();
		mUrlInfo.setUrl(AppConfig.Method.VIEW_MEMBERS);
		mUrlInfo.putParams("groupId", groupId);
		mUrlInfo.putParams("userId", getUserId_2());

		mListFragment = new GroupMemberListFragment(groupType);
		mListFragment.createBundle(mUrlInfo);
		addFragment(R.id.content, mListFragment, null);
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch(requestId){
		case 0:
			ToastUtil.showShortMsg(this, ro.getDesc());
			List<Map<String, Object>> uList = new ArrayList<Map<String,Object>>();
			Map<String,Object> params = new HashMap<String, Object>();
			// Wrapped as a one-entry list of maps keyed by "userId", the form that the database
			// delete call takes.
			params.put("userId", delTargetId); 
			uList.add(params);
			Constants.dbManager.deletePersonByGroupIdAndUserId(groupId, uList);
			setResult(RESULT_OK);
			mListFragment.doLoad();
			break;	
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public String getDelTargetId() {
		return delTargetId;
	}

	public void setDelTargetId(String delTargetId) {
		this.delTargetId = delTargetId;
	}
}
