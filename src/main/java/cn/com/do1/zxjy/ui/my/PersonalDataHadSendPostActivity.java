/*
 * Hosts the list fragment for the current user's posts. It sets the fragment's request URL with
 * the user's id as both viewer and login user, then adds the fragment. Certain successful actions
 * show a toast and reload the list.
 */
package cn.com.do1.zxjy.ui.my;

import android.os.Bundle;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.widget.HeadBuilder;

public class PersonalDataHadSendPostActivity extends BaseActivity {
		
	@Extra
	private String topicId;
	private HeadBuilder mHeadBuilder;
	private String userid;
	/**
	 * Created at construction; the same instance is configured in onCreate and reloaded by
	 * onExecuteSuccess.
	 */
	private BaseListFragment  mListFragment= new PersonalDataHadSendPost2ListFragment();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_had_posts);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("我的帖子");
		// The same id fills both viewUserId and loginUserId, so the list shows the user's own
		// posts as seen by that user.
		userid = super.getUserId_2();
		
		UrlInfo mUrlInfo = new UrlInfo();
		mUrlInfo.setUrl(AppConfig.Method.SEARCH_MY_POSTS);
		mUrlInfo.putParams("viewUserId", userid);
		mUrlInfo.putParams("loginUserId", userid);
		// The URL and parameters are handed to the fragment before it is added, so its first load
		// uses them.
		mListFragment.createBundle(mUrlInfo);
		addFragment(R.id.list_education_topic_personal, mListFragment,null);
		
	}
	/**
	 * Each handled id shows its message and calls doLoad to refresh the list; id 4 shows the
	 * server's desc instead of fixed text, and ids not listed are ignored.
	 */
	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 1:
			ToastUtil.showShortMsg(this, "收藏帖子成功");
			mListFragment.doLoad();
			break;
		case 2:
			ToastUtil.showShortMsg(this, "举报帖子成功");
			mListFragment.doLoad();
			break;
		case 3:
			ToastUtil.showShortMsg(this, "屏蔽帖子成功");
			mListFragment.doLoad();
			break;
		case 4:
			ToastUtil.showShortMsg(this, ro.getDesc());
			mListFragment.doLoad();
			break;
		case 5:
			ToastUtil.showShortMsg(this, "分享帖子成功");
			mListFragment.doLoad();
			break;
		case 6:
			ToastUtil.showShortMsg(this, "取消喜欢");
			mListFragment.doLoad();
			break;
		case 9:
			ToastUtil.showShortMsg(this, "帖子删除成功");
			mListFragment.doLoad();
			break;
		}
	}
	
}
