/*
 * Shows the list of received mail for the current user: the constructor creates the list fragment,
 * and onCreate sets the title, points the fragment at the MASTER_BOX_BY_USER method with a userId
 * parameter, and adds it to the layout container.
 */
package cn.com.do1.zxjy.ui.mail;

import android.os.Bundle;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.widget.HeadBuilder;

public class ReceiverMailParentActivity extends BaseActivity {
	private HeadBuilder mHeadBuilder;

	private BaseListFragment mListFragment;

	public ReceiverMailParentActivity() {
		mListFragment = new ReceiverMailParentListFragment();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiver_mail_listview);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("收到的信件");
		UrlInfo mUrlInfo = new UrlInfo();
		mUrlInfo.setUrl(AppConfig.Method.MASTER_BOX_BY_USER);
		mUrlInfo.putParams("userId", super.getUserId_2());
		mListFragment.createBundle(mUrlInfo);
		addFragment(R.id.list_receiver_mail, mListFragment, null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the list each time the activity restarts after being stopped, so the mail is
		// fetched again when the user comes back to this screen.
		mListFragment.doLoad();
	}

}
