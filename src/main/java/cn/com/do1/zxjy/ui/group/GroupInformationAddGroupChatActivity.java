/*
 * Shows a group's name and member count from the ChatGroupInfo passed in, and lets the user ask to
 * join the group with request 0. The join call is made only after Tools.checkLoginAndBlack returns
 * true. On success the server message is shown and the screen closes with RESULT_OK; on failure
 * the message is shown and the screen stays open.
 */
package cn.com.do1.zxjy.ui.group;

import android.os.Bundle;
import android.view.View;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChatGroupInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;

public class GroupInformationAddGroupChatActivity extends BaseActivity {
	@Extra
	private ChatGroupInfo group;

	private HeadBuilder mHeadBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_information_add_groupchat);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("群资料");

		ViewUtil.setText(this, R.id.textView_name, group.getGroupName());
		ViewUtil.formatText(this, R.id.textView1, group.getPonCount());
		ListenerHelper.bindOnCLickListener(this, R.id.button_add);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_add) {
			// Nothing is sent when the check returns false.
			if(Tools.checkLoginAndBlack(this)){
				HttpApi.joinInGroup(0, this, group.getGroupId());
			}
		}
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:
			ToastUtil.showShortMsg(this, ro.getDesc());
			// RESULT_OK tells the opener that the join request succeeded.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void onExecuteFail(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:
			ToastUtil.showShortMsg(this, ro.getDesc());
			break;
		}
	}
}
