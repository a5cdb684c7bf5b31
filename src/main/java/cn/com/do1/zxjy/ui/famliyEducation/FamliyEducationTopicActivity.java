/*
 * Lists the posts of one family-education topic and handles joining it, leaving it and posting in
 * it. onCreate configures the embedded list fragment with the topic-page search URL, the user id
 * and the topic id before adding it. Join and unfollow requests go through HttpApi.addConcern with
 * request ids 7, 8 or 9, and onExecuteSuccess uses the returned id to switch the join controls and
 * reload the list. The list is also reloaded when the activity restarts and when
 * PostMessageActivity returns RESULT_OK.
 */
package cn.com.do1.zxjy.ui.famliyEducation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.ui.nowTopic.PostMessageActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

/**
 * 家教话题
 * **/
public class FamliyEducationTopicActivity extends BaseActivity {

	/**
	 * One fragment instance serves every reload path; createBundle configures it before
	 * addFragment attaches it.
	 */
	private BaseListFragment mListFragment = new FamliyEducationTopicListFragment();

	@Extra
	private String topicId;
	@Extra
	private String topicName;
	@Extra
	private String recUser;
	private String userid;
	private HeadBuilder mHeadBuilder;
	private Button add, sendoff, sendon;
	private TextView title;
	private Button hint;
	private TextView hadAddCon;

	private PromptDialog mResultDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.famliy_education_topic_listview);

		// The title text is read straight from the intent extra.
		topicName = getIntent().getStringExtra("topicName");
		// userid is sent both as a query parameter for the list and as an extra to
		// PostMessageActivity.
		userid = super.getUserId_2();

		title = (TextView) findViewById(R.id.title);
		add = (Button) findViewById(R.id.button_add);
		hint = (Button) findViewById(R.id.textView_hint);
		hadAddCon = (TextView) findViewById(R.id.textView_more);
		title.setText(topicName);
		sendoff = (Button) findViewById(R.id.btn_off);
		sendon = (Button) findViewById(R.id.btn);

		ListenerHelper.bindOnCLickListener(this, new int[] { R.id.btn, R.id.btn_off, R.id.back, R.id.button_add, R.id.textView_more});
		
		UrlInfo mUrlInfo = new UrlInfo();
		mUrlInfo.setUrl(AppConfig.Method.SEARCH_TOPIC_PAGE);//搜索接口
		mUrlInfo.putParams("userId", userid);
		mUrlInfo.putParams("topicId", topicId);
		mListFragment.createBundle(mUrlInfo);

		addFragment(R.id.list_education_topic, mListFragment, null);

		// Prompt asking the user to join before posting; its join button sends request 7, and
		// cancel only closes it.
		mResultDialog = new PromptDialog(this);
		mResultDialog.setMessage("加入话题才可发表帖子，\n是否立即加入?");
		mResultDialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mResultDialog.cancel();
			}
		});

		mResultDialog.setButton2("加入", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// The join request is sent only if Tools.checkLoginAndBlack passes.
				if(Tools.checkLoginAndBlack(getActivity())){        
			          HttpApi.addConcern(7, FamliyEducationTopicActivity.this, topicId);
				}
			}
		});
		// A recUser of "0" or empty switches to the not-joined state: btn_off, which opens the
		// join prompt, and the join button are shown, while the posting button and the unfollow
		// view are hidden. Any other value, including null, keeps the layout's own visibility.
		if("0".equals(recUser) || "".equals(recUser)){
			sendoff.setVisibility(View.VISIBLE);
			sendon.setVisibility(View.GONE);
			add.setVisibility(View.VISIBLE);
			hadAddCon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		// Every restart from a stopped state reloads the list.
		super.onRestart();
		mListFragment.doLoad();
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		// Each case shows a toast and reloads the list. Ids 7 and 8, joining from the prompt or
		// from the join button, also switch to the joined state, and 9 switches back.
		switch (requestId) {
		case 1://收藏
			mListFragment.doLoad();
			ToastUtil.showShortMsg(this, "收藏帖子成功");
			break;	
		case 2:
			ToastUtil.showShortMsg(this, ro.getDesc());
			mListFragment.doLoad();
			break;
		case 3://屏蔽帖子
			ToastUtil.showShortMsg(this, "屏蔽帖子成功");
			mListFragment.doLoad();
			break;
		case 4:
			ToastUtil.showShortMsg(this, ro.getDesc());
			mListFragment.doLoad();
			break;
		case 5://分享帖子
			ToastUtil.showShortMsg(this, "分享帖子成功");
			mListFragment.doLoad();
			break; 
		case 6://取消喜欢
			ToastUtil.showShortMsg(this, "取消喜欢成功");
			mListFragment.doLoad();
			break; 
		case 7://加入话题
			ToastUtil.showShortMsg(this, "加入话题成功");
			hadAddCon.setVisibility(View.VISIBLE);
			add.setVisibility(View.GONE);
			sendon.setVisibility(View.VISIBLE);
			sendoff.setVisibility(View.GONE);
			mListFragment.doLoad();
			hint.setVisibility(View.VISIBLE);
			// The hint stays visible for 7000 ms; a Handler on the thread running this callback
			// then hides it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hint.setVisibility(View.GONE);
				}
			}, 7000);
			break; 
		case 8://加入话题
			ToastUtil.showShortMsg(this, "加入话题成功");
			hadAddCon.setVisibility(View.VISIBLE);
			add.setVisibility(View.GONE);
			sendon.setVisibility(View.VISIBLE);
			sendoff.setVisibility(View.GONE);
			mListFragment.doLoad();
			hint.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hint.setVisibility(View.GONE);
				}
			}, 7000);
			break; 
		case 9://取消关注
			ToastUtil.showShortMsg(this, "已取消关注");
			hadAddCon.setVisibility(View.GONE);
			add.setVisibility(View.VISIBLE);
			sendon.setVisibility(View.GONE);
			sendoff.setVisibility(View.VISIBLE);
			mListFragment.doLoad();
			break; 
		case 10://取消收藏
			ToastUtil.showShortMsg(this, "已取消收藏");
			mListFragment.doLoad();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		// Posting needs a passing login check, and the result comes back to onActivityResult under
		// _PUBLISH.
		case R.id.btn://发帖
			if(Tools.checkLoginAndBlack(this)){
				Intent intent = new Intent(this, PostMessageActivity.class);
				intent.putExtra("topicId", topicId);
				intent.putExtra("userid", userid);
				startActivityForResult(intent, _PUBLISH);
			}
			break;
			
			case R.id.btn_off:
				if(Tools.checkLoginAndBlack(this)){
					mResultDialog.show();
				}
				break;
			case R.id.back:
				finish();
				break;
			//加入话题
			case R.id.button_add:
				if(Tools.hasLogin(this)){
					HttpApi.addConcern(8, FamliyEducationTopicActivity.this, topicId);
				}
				break;
			//取消关注
	        case R.id.textView_more:
	        	if(Tools.hasLogin(this)){
		        	HttpApi.addConcern(9, FamliyEducationTopicActivity.this, topicId);  	
	        	}
	        	break;	
		}
	}
	
	/**
	 * Request code for PostMessageActivity, value 1.
	 */
	public final static int _PUBLISH = 0x01;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a post that returns RESULT_OK reloads the list; any other result leaves the list as
		// it is.
		if(_PUBLISH == requestCode && RESULT_OK == resultCode){
			mListFragment.doLoad();
		}
	}
}
