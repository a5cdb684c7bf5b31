/*
 * Shows the topic list in a fragment and lets the user search it, apply for a new topic, or go
 * back. One UrlInfo holds the search URL, userId and userType, and both the first load and each
 * search pass it to the same AllTopicListFragment. A search adds topicName to that object, reloads
 * and swaps the fragment back into the container. A success for request id 3 shows the server
 * message and reloads the list.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.util.Tools;

import com.do1.minaim.parent.util.ViewUtil;

public class AllTopicActivity extends BaseActivity {

	private EditText search;
	private String topicName;

	/**
	 * Both fields live for the whole activity, so each search reuses the same fragment and the
	 * same parameter map rather than building new ones.
	 */
	private BaseListFragment mListFragment = new AllTopicListFragment();
	private UrlInfo mUrlInfo = new UrlInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_topic_listview);
		search = (EditText) findViewById(R.id.search);

		mUrlInfo.setUrl(AppConfig.Method.SEARCH_ALL_PAGE_WAP);
		mUrlInfo.putParams("userId", super.getUserId_2());
		mUrlInfo.putParams("userType", Constants.userType);
		mListFragment.createBundle(mUrlInfo);
		addFragment(R.id.list_all_topic, mListFragment, null);

		// User type 2 never sees the apply button, so only the other user types can reach
		// NewApplyTopicActivity from here.
		if (Constants.userType == 2) {
			ViewUtil.hide(this, R.id.btn_apply);
		}

		ListenerHelper.bindOnCLickListener(this, new int[] {
				R.id.imageView, R.id.btn_apply, R.id.imageView_back });
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		// Request 3 only toasts ro's desc and reloads the fragment with its current parameters;
		// all other ids are ignored.
		case 3:
			ToastUtil.showShortMsg(this, ro.getDesc());
			mListFragment.doLoad();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView:
			// The text is used as it stands, so an empty box sends an empty topicName, and each
			// later search overwrites the earlier value in mUrlInfo.
			topicName = search.getText().toString();
			mUrlInfo.putParams("topicName", topicName);
			mListFragment.doLoad(mUrlInfo);
			replaceFragment(R.id.list_all_topic, mListFragment, null);
			break;

		case R.id.btn_apply:
			// The apply screen opens only if the login and blacklist check returns true.
			if (Tools.checkLoginAndBlack(this)) {
				Intent intent = new Intent(this, NewApplyTopicActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.imageView_back :
			finish();
			break;
		default:
			break;
		}

	}
}
