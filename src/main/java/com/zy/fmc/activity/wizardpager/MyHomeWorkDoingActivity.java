/*
 * Runs the homework-answering screen as a TabActivity. On create it reads the launching intent's
 * extras and chooses between an analysis mode (LISITYPE "ZHANGSAN") and a submit mode. It then
 * posts the request to one of two interface endpoints inside a progress async task. A successful
 * reply stores the returned question list in the shared UserConfigManager and builds the objective
 * tab, which hosts ObjectiveMainActivity. This activity and the tab mainly talk through
 * broadcasts: the buttons and the eight numbered boxes send HOMEWORK_OBJTECTIVE_SUBMIT* actions,
 * and the inner receiver takes '#'-separated progress strings back to update the topic, score, box
 * visibility and box colors.
 */
package com.zy.fmc.activity.wizardpager;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.activity.wizardpager.model.Page;
import com.zy.fmc.activity.wizardpager.model.ReviewItem;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.AsyncTaskUtils;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 作业做题界面
 * 
 */
public class MyHomeWorkDoingActivity extends TabActivity implements View.OnClickListener {

	public static final String DOHOMEWORK_TITLE = "DOHOMEWORK_TITLE_STRING";
	private LinearLayout title_image_back;// 后退按钮
	private TabHost tabHost;// 界面选择
	private Intent objectiveIntent;// 客观题
	private TextView myhomework_doing_textview_title;// 作业题名
	private TextView myhomework_doing_textview_topic;// 题目显示
	private TextView myhomework_doing_textview_sorce;// 分数显示
	/**
	 * Action on which the receiver finishes this activity through homeworkFinish.
	 */
	public static final String HOMEWORK_DOING_GOTO_SECOND_ACTIVITY = "HOMEWORK_DOING_GOTO_SECOND_ACTIVITY";// 跳到选择题广播
	/**
	 * Action on which the receiver switches the tab host to the tag objective_finish_activity.
	 */
	public static final String HOMEWORK_DOING_GOTO_FINISH_ACTIVITY = "HOMEWORK_DOING_GOTO_FINISH_ACTIVITY";// 跳到完成题广播
	/**
	 * Action whose "SORCE" extra holds the '#'-separated progress string that the receiver splits
	 * into six fields.
	 */
	public static final String HOMEWORK_DOING_TOPIC_SORCE = "HOMEWORK_DOING_TOPIC_SORCE";// 题目显示分数用广播
	/**
	 * Used as the Context for toasts inside the async callbacks, where `this` would be the
	 * anonymous callback object.
	 */
	private Activity selfActivity = this;
	/**
	 * Made invisible in InitialTab; its click listener sends the submit broadcast while the
	 * objective tab is current.
	 */
	private FrameLayout title_image_next;// 完成界面的完成按钮

	private TextView title_text;// 中间标题栏

	/**
	 * A tap anywhere in the content frame asks the objective tab to move to the next question.
	 */
	private FrameLayout myhomework_linearlayout_content;// 内容区域
	private LinearLayout myhomework_doing_nextview_linearLayout;// 底部标题栏
	/**
	 * The label decides which action a press sends, and that label is rewritten from the sixth
	 * field of each progress broadcast.
	 */
	private Button myhomework_doing_nextview_button;// 底部的完成按钮
	/**
	 * Application-wide holder of the question lists and the wizard model; it is null-checked
	 * before each use here.
	 */
	private UserConfigManager userConfigManager;
	/**
	 * 作业做题界面底部的textView
	 */
	private TextView myhomework_textview_number_1, myhomework_textview_number_2, myhomework_textview_number_3,
			myhomework_textview_number_4, myhomework_textview_number_5, myhomework_textview_number_6,
			myhomework_textview_number_7, myhomework_textview_number_8;
	/**
	 * Read from the extras and forwarded in the request bundle in both modes.
	 */
	private String examId;// 作业编号
	private String bizMemberId;// 会员编号
	private TextView textView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_myhomework_doing);
		// 注册广播
		registerBroadCast();
		// The cast requires the application object to be a FrameworkApplication.
		userConfigManager= ((FrameworkApplication)getApplicationContext()).getUserConfigManager();
		// The launching intent must carry extras, because the bundle is dereferenced without a
		// null check.
		Bundle bundle = this.getIntent().getExtras();
		String title = bundle.getString("courseName");
		objectiveIntent = new Intent(this, ObjectiveMainActivity.class);
		// The whole incoming bundle is forwarded, so ObjectiveMainActivity sees the same examId,
		// courseName and LISITYPE values.
		objectiveIntent.putExtras(bundle);// 将从上面一个界面来的数据传递到ObjectiveMainActivity界面
		myhomework_doing_textview_title = (TextView) findViewById(R.id.myhomework_doing_textview_title);
		myhomework_doing_textview_title.setText(title);// 设置标题为所选的作业题名
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_back.setOnClickListener(this);
		myhomework_linearlayout_content = (FrameLayout) findViewById(R.id.myhomework_frameLayout_content);
		myhomework_linearlayout_content.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_image_next = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		myhomework_doing_nextview_button = (Button) findViewById(R.id.myhomework_doing_nextview_button);
		myhomework_doing_nextview_button.setOnClickListener(this);
		myhomework_doing_nextview_linearLayout = (LinearLayout) findViewById(R.id.myhomework_doing_nextview_linearLayout);
		myhomework_textview_number_1 = (TextView) findViewById(R.id.myhomework_textview_number_1);
		myhomework_textview_number_2 = (TextView) findViewById(R.id.myhomework_textview_number_2);
		myhomework_textview_number_3 = (TextView) findViewById(R.id.myhomework_textview_number_3);
		myhomework_textview_number_4 = (TextView) findViewById(R.id.myhomework_textview_number_4);
		myhomework_textview_number_5 = (TextView) findViewById(R.id.myhomework_textview_number_5);
		myhomework_textview_number_6 = (TextView) findViewById(R.id.myhomework_textview_number_6);
		myhomework_textview_number_7 = (TextView) findViewById(R.id.myhomework_textview_number_7);
		myhomework_textview_number_8 = (TextView) findViewById(R.id.myhomework_textview_number_8);
		// All eight boxes route to onClick, which tells them apart by view id.
		myhomework_textview_number_1.setOnClickListener(this);
		myhomework_textview_number_5.setOnClickListener(this);
		myhomework_textview_number_2.setOnClickListener(this);
		myhomework_textview_number_6.setOnClickListener(this);
		myhomework_textview_number_3.setOnClickListener(this);
		myhomework_textview_number_7.setOnClickListener(this);
		myhomework_textview_number_4.setOnClickListener(this);
		myhomework_textview_number_8.setOnClickListener(this);
		
		examId = bundle.getString("examId");
		bizMemberId = bundle.getString("bizMemberId");
		//重要参数，查询类型
		String queryTypeString = bundle.getString("LISITYPE");
		Bundle _parambundle = new Bundle();

		// LISITYPE must be present, otherwise equals throws here. "ZHANGSAN" hides the bottom bar
		// and also sends courseNo and lectureNo, and the same string later selects endpoint 153
		// instead of 151.
		if (queryTypeString.equals("ZHANGSAN")) {
			title_text.setText("试卷分析");
			myhomework_doing_nextview_linearLayout.setVisibility(View.GONE);
			_parambundle.putString("bizMemberId", bizMemberId);
			_parambundle.putString("examId", examId);
			_parambundle.putString("courseNo", bundle.getString("courseNo"));
			_parambundle.putString("lectureNo", bundle.getString("lectureNo"));
		} 
		else {
			// Submit mode keeps the bottom bar and sends only the member and exam ids.
			title_text.setText("提交作业");
			_parambundle.putString("bizMemberId", bizMemberId);
			_parambundle.putString("examId", examId);

		}
		// the asynctask of request for objective subjects
		objectiveMainAsyncTask(_parambundle,queryTypeString);
	}

	/** 初始化选项卡 */
	private void InitialTab() {

		// The null check makes repeated calls harmless. The async callback calls this directly,
		// and the queued handler message then calls it again; that second call builds nothing and
		// only selects the tab.
		if (tabHost == null) {
			((TextView) this.findViewById(R.id.title_next_textview)).setText("提交");
			// The header submit frame is hidden, so submission goes through the bottom button
			// unless other code shows this frame again.
			title_image_next.setVisibility(View.INVISIBLE);//隐藏提交按钮
			myhomework_doing_textview_topic = (TextView) findViewById(R.id.myhomework_doing_textview_topic);
			myhomework_doing_textview_sorce = (TextView) findViewById(R.id.myhomework_doing_textview_sorce);
			// As with any TabActivity, getTabHost needs the layout to contain a TabHost with the
			// id android.R.id.tabhost.
			tabHost = getTabHost();
			// Only one tab is added, tagged objective_activity; its content is the
			// ObjectiveMainActivity intent prepared in onCreate.
			tabHost.addTab(buildTabSpec("objective_activity", "客观题", R.drawable.ic_launcher, objectiveIntent));
			/** 提交 */
			title_image_next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The submit broadcast goes out only while the objective tab is current.
					if (tabHost.getCurrentTabTag().equals("objective_activity")) {// 客观题界面进行的操作
						//上传本章作业
						MyHomeWorkDoingActivity.this.sendBroadcast(new Intent("HOMEWORK_OBJTECTIVE_SUBMIT"));
					}
				}
			});
		}
	}

	/**
	 * 构建选项卡
	 * 
	 * @param tag
	 *            选项卡标签
	 * @param label
	 *            选项卡的名称
	 * @param icon
	 *            选项卡的icon
	 * @param content
	 *            选项卡内容的Intent
	 * @return 返回TabSpec
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String label, int icon, Intent content) {

		// The icon is resolved through the resource id and shown with the label as the tab
		// indicator.
		return this.tabHost.newTabSpec(tag).setIndicator(label, getResources().getDrawable(icon)).setContent(content);
	}

	/**
	 * Dispatches on the clicked view's id; every branch either navigates back or sends a broadcast
	 * that the objective tab is expected to handle.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {// 后退
			onBackPressed();
		} else if (v.getId() == R.id.myhomework_frameLayout_content) {// 内容区域,可以点击，跳到下一步
			this.sendBroadcast(new Intent("HOMEWORK_OBJTECTIVE_SUBMIT2"));// 跳到客观面的下一题
		} else if (v.getId() == R.id.myhomework_doing_nextview_button) {// 底部的完成按钮
			// The label comparison decides the action: "提交" sends the submit action, and any other
			// label sends HOMEWORK_OBJTECTIVE_SUBMIT4.
			if (myhomework_doing_nextview_button.getText().toString().equals("提交")) {
				this.sendBroadcast(new Intent("HOMEWORK_OBJTECTIVE_SUBMIT"));// 上传本章作业
			} else {
				this.sendBroadcast(new Intent("HOMEWORK_OBJTECTIVE_SUBMIT4"));
			}
		} else if (v.getId() == R.id.myhomework_textview_number_1) {
			// The box index travels as a String extra "NUMBER", not an int. The boxes are
			// recolored locally right away with the same index, without waiting for the tab's
			// progress broadcast.
			Intent _inIntent = new Intent("HOMEWORK_OBJTECTIVE_SUBMIT3");
			_inIntent.putExtra("NUMBER", "1");
			this.sendBroadcast(_inIntent);//客观题做到第一题

			colorTextViewByPage(1);
		} else if (v.getId() == R.id.myhomework_textview_number_2) {
			Intent _inIntent = new Intent("HOMEWORK_OBJTECTIVE_SUBMIT3");
			_inIntent.putExtra("NUMBER", "2");
			this.sendBroadcast(_inIntent);//客观题做到第二题

			colorTextViewByPage(2);
		} else if (v.getId() == R.id.myhomework_textview_number_3) {
			Intent _inIntent = new Intent("HOMEWORK_OBJTECTIVE_SUBMIT3");
			_inIntent.putExtra("NUMBER", "3");
			this.sendBroadcast(_inIntent);//客观题做到第三题

			colorTextViewByPage(3);
		} else if (v.getId() == R.id.myhomework_textview_number_4) {
			Intent _inIntent = new Intent("HOMEWORK_OBJTECTIVE_SUBMIT3");
			_inIntent.putExtra("NUMBER", "4");
			this.sendBroadcast(_inIntent);//客观题做到第四题

			colorTextViewByPage(4);
		} else if (v.getId() == R.id.myhomework_textview_number_5) {
			Intent _inIntent = new Intent("HOMEWORK_OBJTECTIVE_SUBMIT3");
			_inIntent.putExtra("NUMBER", "5");
			this.sendBroadcast(_inIntent);//客观题做到第五题

			colorTextViewByPage(5);
		} else if (v.getId() == R.id.myhomework_textview_number_6) {
			Intent _inIntent = new Intent("HOMEWORK_OBJTECTIVE_SUBMIT3");
			_inIntent.putExtra("NUMBER", "6");
			this.sendBroadcast(_inIntent);//客观题做到第六题

			colorTextViewByPage(6);
		} else if (v.getId() == R.id.myhomework_textview_number_7) {
			Intent _inIntent = new Intent("HOMEWORK_OBJTECTIVE_SUBMIT3");
			_inIntent.putExtra("NUMBER", "7");
			this.sendBroadcast(_inIntent);//客观题做到第七题

			colorTextViewByPage(7);
		} else if (v.getId() == R.id.myhomework_textview_number_8) {
			Intent _inIntent = new Intent("HOMEWORK_OBJTECTIVE_SUBMIT3");
			_inIntent.putExtra("NUMBER", "8");
			this.sendBroadcast(_inIntent);//客观题做到第八题

			colorTextViewByPage(8);
		}
	}

	/**
	 * 自动判断颜色
	 */
	private void colorTextAuto(int currentNumber) {

		// Paints only the box that matches currentNumber with the current-question color and
		// leaves the other boxes alone. A value outside 1 to 8 changes nothing.
		if (currentNumber == 1) {
			myhomework_textview_number_1.setBackgroundColor(Color.parseColor("#ff7171"));
		} else if (currentNumber == 2) {
			myhomework_textview_number_2.setBackgroundColor(Color.parseColor("#ff7171"));
		} else if (currentNumber == 3) {
			myhomework_textview_number_3.setBackgroundColor(Color.parseColor("#ff7171"));

		} else if (currentNumber == 4) {
			myhomework_textview_number_4.setBackgroundColor(Color.parseColor("#ff7171"));

		} else if (currentNumber == 5) {
			myhomework_textview_number_5.setBackgroundColor(Color.parseColor("#ff7171"));

		} else if (currentNumber == 6) {
			myhomework_textview_number_6.setBackgroundColor(Color.parseColor("#ff7171"));

		} else if (currentNumber == 7) {
			myhomework_textview_number_7.setBackgroundColor(Color.parseColor("#ff7171"));

		} else if (currentNumber == 8) {
			myhomework_textview_number_8.setBackgroundColor(Color.parseColor("#ff7171"));

		}
	}

	/**
	 * 作业完成
	 */
	private void homeworkFinish() {
		// Called when the receiver gets HOMEWORK_DOING_GOTO_SECOND_ACTIVITY.
		this.finish();
	}

	/**
	 * 注册广播
	 */
	private void registerBroadCast() {
		// Runs at the start of onCreate, before the views or the tab exist. The score branch of
		// the receiver uses views that InitialTab looks up, so it expects the tab to have been
		// built first.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(HOMEWORK_DOING_TOPIC_SORCE);
		intentFilter.addAction(HOMEWORK_DOING_GOTO_SECOND_ACTIVITY);
		intentFilter.addAction(HOMEWORK_DOING_GOTO_FINISH_ACTIVITY);
		this.registerReceiver(myBroadcastReceiver, intentFilter);
	}

	/**
	 * 取消广播
	 */
	private void unRegisterBroadCast() {
		// Must pair with the registration in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		this.unregisterReceiver(myBroadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消广播
		unRegisterBroadCast();
	}

	/**
	 * 创建广播接收者
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "SORCE" value is split on '#' into
			// topicHtml#score#flag#count#current#buttonLabel and needs at least six fields, with
			// the fourth and fifth being integers. For example, "Q<b>1</b>#5#FALSE#4#2#提交" renders
			// the topic as HTML, shows score "5", hides boxes 5 to 8, recolors around box 2, and
			// relabels the button so the next press submits.
			if (intent.getAction().equals(HOMEWORK_DOING_TOPIC_SORCE)) {

				// The extra must be present, since toString is called on it directly.
				String sorceString = intent.getSerializableExtra("SORCE").toString();
				myhomework_doing_textview_topic.setText(Html.fromHtml(sorceString.split("#")[0]));
				myhomework_doing_textview_sorce.setText(sorceString.split("#")[1]);
				if (sorceString.split("#")[2].equals("TRUE")) {

				}
				// Boxes above the count are hidden before recoloring, so only boxes that stay
				// visible reflect the new colors.
				colorTextCount(Integer.parseInt(sorceString.split("#")[3]));
				colorTextViewByPage(Integer.parseInt(sorceString.split("#")[4]));
				myhomework_doing_nextview_button.setText(sorceString.split("#")[5]);
			} else if (intent.getAction().equals(HOMEWORK_DOING_GOTO_SECOND_ACTIVITY)) {
				// 作业完成
				System.out.println("finish...............");
				homeworkFinish();
			} else if (intent.getAction().equals(HOMEWORK_DOING_GOTO_FINISH_ACTIVITY)) {
				// 操作完成
				tabHost.setCurrentTabByTag("objective_finish_activity");// 跳到完成页面
			}
		}
	};

	/**
	 * 客观题
	 * 
	 * @param _bundle
	 *            请求参数
	 * @param queryType
	 *            查询类型
	 */
	private void objectiveMainAsyncTask(final Bundle _bundle,final String queryType) {
		// A network state of 0 only shows a toast. No request is sent, so the tab is never built
		// in that case.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {

			// Runs the request in the background behind a progress dialog; the earliest hook does
			// nothing here.
			AsyncTaskUtils.doProgressAsync(this, 1, "温馨提示", "正在努力处理中...", new CallEarliest<String>() {

				@Override
				public void onCallEarliest() throws Exception {

				}
			}, new ProgressCallable<String>() {
				@Override
				public String call(IProgressListener pProgressListener) throws Exception {
					// Endpoint index 153 serves the "ZHANGSAN" analysis query and 151 serves every
					// other type. Both receive the bundle built in onCreate, and the raw response
					// string is returned for onCallback.
					String resString = "";
					if(queryType.equals("ZHANGSAN")){
						resString = HttpUtil.post(BaseActivity.getInterfaceUrl(153), _bundle);
						L.i(resString);
						
					}
					else {
						resString = HttpUtil.post(BaseActivity.getInterfaceUrl(151), _bundle);
						L.i(resString);
					}
					return resString;
				}
			}, new com.zy.fmc.util.asynctask.Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					// An empty string is shown as an access error, and the sentinel "NETWORK_EXC"
					// as a network error with the host. Any other value is parsed as JSON.
					if (pCallbackValue != null) {// 如果访问接口结果不为空
						if ("".equals(pCallbackValue)) {
							ToastUtil.showShort(selfActivity, "访问出错!");
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(selfActivity, "访问网络异常" + Config.APP_HOST);
						} else {// 接口访问返回值正常
							try {
								Map<String, Object> map = JsonUtil.toMap(pCallbackValue);

								// A missing "success" or "msg" key, or a "data" value of an
								// unexpected type, throws inside the try and ends in the
								// parse-error toast.
								boolean successBoolean = Boolean.parseBoolean(map.get("success").toString());
								if (successBoolean == false) {
									ToastUtil.showShort(selfActivity, map.get("msg").toString());
								} else {
									// Analysis mode expects "data" to be a list of maps, stored as
									// the query result list. Submit mode expects a map whose
									// "objectiveSubjects" list is stored only when it is not
									// empty.
									if(queryType.equals("ZHANGSAN")){
										
										if (map.get("data") != null) {
											List<Map<String,Object>> mapHomeWorkResultMap=(List<Map<String, Object>>) map.get("data");
											if(mapHomeWorkResultMap!=null&&userConfigManager!=null){
												userConfigManager.setHomeworkQueryResultList(mapHomeWorkResultMap);

											}
											// The what-1 message is only queued, so the InitialTab
											// call below builds the tab first. When the handler
											// later runs, its InitialTab call is a no-op and it
											// then selects objective_activity. If "data" is null,
											// none of this happens.
											Message message1 = Message.obtain(mHandler, 1);
											message1.sendToTarget();
											InitialTab();// 调用方法初始化选项卡
										}
									}
									else {
										if (map.get("data") != null) {//返回值中含有data字段
											Map mapResultMap = (Map) map.get("data");
											if (mapResultMap.get("objectiveSubjects") != null) {//map中包含"objectiveSubjects"字段
												List<Map<String, Object>> objective = (List<Map<String,Object>>) mapResultMap.get("objectiveSubjects");
												if (! objective.isEmpty()&&userConfigManager!=null) {//list不为空
													userConfigManager.setHomeworkObjectiveList(objective);
												}
											}
											Message message1 = Message.obtain(mHandler, 1);
											message1.sendToTarget();
											InitialTab();// 调用方法初始化选项卡
										}

									}
									
								}
							
							} catch (Exception e) {
								ToastUtil.showShort(selfActivity, "解析数据异常");
							}
						}
					}
				}
			});
		}
	}
	/**
	 * 通过做题页面的题目数目确定显示底部颜色框的多少
	 * 
	 * @param numberCount
	 *            传过来的做题页面的题目数目
	 */
	private void colorTextCount(int numberCount) {
		// Hides the boxes numbered above numberCount; for example, 3 hides boxes 4 to 8 and 0
		// hides all eight. A count of 8 or more, or below 0, hides nothing. The method only hides
		// boxes, and nothing in this class makes a box visible again.
		if (numberCount == 0) {
			myhomework_textview_number_1.setVisibility(View.INVISIBLE);
			myhomework_textview_number_2.setVisibility(View.INVISIBLE);
			myhomework_textview_number_3.setVisibility(View.INVISIBLE);
			myhomework_textview_number_4.setVisibility(View.INVISIBLE);
			myhomework_textview_number_5.setVisibility(View.INVISIBLE);
			myhomework_textview_number_6.setVisibility(View.INVISIBLE);
			myhomework_textview_number_7.setVisibility(View.INVISIBLE);
			myhomework_textview_number_8.setVisibility(View.INVISIBLE);
		} else if (numberCount == 1) {
			myhomework_textview_number_2.setVisibility(View.INVISIBLE);
			myhomework_textview_number_3.setVisibility(View.INVISIBLE);
			myhomework_textview_number_4.setVisibility(View.INVISIBLE);
			myhomework_textview_number_5.setVisibility(View.INVISIBLE);
			myhomework_textview_number_6.setVisibility(View.INVISIBLE);
			myhomework_textview_number_7.setVisibility(View.INVISIBLE);
			myhomework_textview_number_8.setVisibility(View.INVISIBLE);
		} else if (numberCount == 2) {
			myhomework_textview_number_3.setVisibility(View.INVISIBLE);
			myhomework_textview_number_4.setVisibility(View.INVISIBLE);
			myhomework_textview_number_5.setVisibility(View.INVISIBLE);
			myhomework_textview_number_6.setVisibility(View.INVISIBLE);
			myhomework_textview_number_7.setVisibility(View.INVISIBLE);
			myhomework_textview_number_8.setVisibility(View.INVISIBLE);
		} else if (numberCount == 3) {
			myhomework_textview_number_4.setVisibility(View.INVISIBLE);
			myhomework_textview_number_5.setVisibility(View.INVISIBLE);
			myhomework_textview_number_6.setVisibility(View.INVISIBLE);
			myhomework_textview_number_7.setVisibility(View.INVISIBLE);
			myhomework_textview_number_8.setVisibility(View.INVISIBLE);
		}
		else if (numberCount == 4) {
			myhomework_textview_number_5.setVisibility(View.INVISIBLE);
			myhomework_textview_number_6.setVisibility(View.INVISIBLE);
			myhomework_textview_number_7.setVisibility(View.INVISIBLE);
			myhomework_textview_number_8.setVisibility(View.INVISIBLE);
		}
		else if (numberCount == 5) {
			myhomework_textview_number_6.setVisibility(View.INVISIBLE);
			myhomework_textview_number_7.setVisibility(View.INVISIBLE);
			myhomework_textview_number_8.setVisibility(View.INVISIBLE);
		}
		else if (numberCount == 6) {
			myhomework_textview_number_7.setVisibility(View.INVISIBLE);
			myhomework_textview_number_8.setVisibility(View.INVISIBLE);
		}
		else if (numberCount == 7) {
			myhomework_textview_number_8.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Gathers the review items of every page in the wizard model's current page sequence into one
	 * list. The isReviewPage flag is overwritten on each page, so only the last page decides it: a
	 * null getIsReviewPage counts as review mode. Only the first eight items have boxes; later
	 * items match no branch and are skipped.
	 */
	private void colorTextViewByPage(int currentNumber) {
		if(userConfigManager!=null){
			boolean isReviewPage= false;
			/**
			 * 问卷结果
			 */
			ArrayList<ReviewItem> reviewItems = new ArrayList<ReviewItem>();
			// The wizard model is dereferenced without a null check, so it must already be set on
			// the manager.
			for (Page page : userConfigManager.getmWizardModel().getCurrentPageSequence()) {
				page.getReviewItems(reviewItems);
				if(page.getIsReviewPage()==null){
					isReviewPage =true;
				}
				else {
					isReviewPage =false;
				}
			}
			if(isReviewPage == true){
				// Review mode: the box at currentNumber gets the current color and each other box
				// is colored by whether getmIsDo() is 1. For example, with current 2 and isDo
				// values 1,0,1, boxes 1 and 3 get the answered color and box 2 the current color.
				// A currentNumber beyond the item count highlights no box.
				for(int i=0;i<reviewItems.size();i++){
					if(currentNumber == i+1){
						colorTextAuto(currentNumber);
					}
					else {
						ReviewItem rt = reviewItems.get(i);
						if (i+1 == 1) {
							if(rt.getmIsDo()== 1){
								myhomework_textview_number_1.setBackgroundColor(Color.parseColor("#ffe294"));

							}
							else {
								myhomework_textview_number_1.setBackgroundColor(Color.parseColor("#e6e6e6"));

							}

						} else if (i+1 == 2) {
							if(rt.getmIsDo()== 1){
								myhomework_textview_number_2.setBackgroundColor(Color.parseColor("#ffe294"));

							}
							else {
								myhomework_textview_number_2.setBackgroundColor(Color.parseColor("#e6e6e6"));

							}

						} else if (i+1 == 3) {
							if(rt.getmIsDo()== 1){
								myhomework_textview_number_3.setBackgroundColor(Color.parseColor("#ffe294"));

							}
							else {
								myhomework_textview_number_3.setBackgroundColor(Color.parseColor("#e6e6e6"));

							}

						}  else if (i+1 == 4) {
							if(rt.getmIsDo()== 1){
								myhomework_textview_number_4.setBackgroundColor(Color.parseColor("#ffe294"));

							}
							else {
								myhomework_textview_number_4.setBackgroundColor(Color.parseColor("#e6e6e6"));

							}

						}  else if (i+1 == 5) {
							if(rt.getmIsDo()== 1){
								myhomework_textview_number_5.setBackgroundColor(Color.parseColor("#ffe294"));

							}
							else {
								myhomework_textview_number_5.setBackgroundColor(Color.parseColor("#e6e6e6"));

							}

						}  else if (i+1 == 6) {
							if(rt.getmIsDo()== 1){
								myhomework_textview_number_6.setBackgroundColor(Color.parseColor("#ffe294"));

							}
							else {
								myhomework_textview_number_6.setBackgroundColor(Color.parseColor("#e6e6e6"));

							}

						}               else if (i+1 == 7) {
							if(rt.getmIsDo()== 1){
								myhomework_textview_number_7.setBackgroundColor(Color.parseColor("#ffe294"));

							}
							else {
								myhomework_textview_number_7.setBackgroundColor(Color.parseColor("#e6e6e6"));

							}

						}                else if (i+1 == 8) {
							if(rt.getmIsDo()== 1){
								myhomework_textview_number_8.setBackgroundColor(Color.parseColor("#ffe294"));

							}
							else {
								myhomework_textview_number_8.setBackgroundColor(Color.parseColor("#e6e6e6"));

							}

						}
					}
				}


			}
			else {
				// Result mode ignores currentNumber and colors every box by isRight(), one color
				// for correct and another for wrong.
				for(int i=0;i<reviewItems.size();i++){
					ReviewItem rt = reviewItems.get(i);
					if (i+1 == 1) {
						if(rt.isRight()){
							myhomework_textview_number_1.setBackgroundColor(Color.parseColor("#7fe2fc"));

						}
						else {
							myhomework_textview_number_1.setBackgroundColor(Color.parseColor("#ff9191"));

						}

					} else if (i+1 == 2) {
						if(rt.isRight()){
							myhomework_textview_number_2.setBackgroundColor(Color.parseColor("#7fe2fc"));

						}
						else {
							myhomework_textview_number_2.setBackgroundColor(Color.parseColor("#ff9191"));

						}

					} else if (i+1 == 3) {
						if(rt.isRight()){
							myhomework_textview_number_3.setBackgroundColor(Color.parseColor("#7fe2fc"));

						}
						else {
							myhomework_textview_number_3.setBackgroundColor(Color.parseColor("#ff9191"));

						}

					}  else if (i+1 == 4) {
						if(rt.isRight()){
							myhomework_textview_number_4.setBackgroundColor(Color.parseColor("#7fe2fc"));

						}
						else {
							myhomework_textview_number_4.setBackgroundColor(Color.parseColor("#ff9191"));

						}

					}  else if (i+1 == 5) {
						if(rt.isRight()){
							myhomework_textview_number_5.setBackgroundColor(Color.parseColor("#7fe2fc"));

						}
						else {
							myhomework_textview_number_5.setBackgroundColor(Color.parseColor("#ff9191"));

						}

					}  else if (i+1 == 6) {
						if(rt.isRight()){
							myhomework_textview_number_6.setBackgroundColor(Color.parseColor("#7fe2fc"));

						}
						else {
							myhomework_textview_number_6.setBackgroundColor(Color.parseColor("#ff9191"));

						}

					}               else if (i+1 == 7) {
						if(rt.isRight()){
							myhomework_textview_number_7.setBackgroundColor(Color.parseColor("#7fe2fc"));

						}
						else {
							myhomework_textview_number_7.setBackgroundColor(Color.parseColor("#ff9191"));

						}

					}                else if (i+1 == 8) {
						if(rt.isRight()){
							myhomework_textview_number_8.setBackgroundColor(Color.parseColor("#7fe2fc"));

						}
						else {
							myhomework_textview_number_8.setBackgroundColor(Color.parseColor("#ff9191"));

						}

					}
					
				}
			}


			
		}
		
	}


	/** 更新UI队列 **/
	Handler mHandler = new Handler() {
		// Created on the main thread, so messages run there. objectiveMainAsyncTask sends what 1,
		// which selects objective_activity; what 0 selects objective_second_activity.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				InitialTab();
				tabHost.setCurrentTabByTag("objective_second_activity");
				break;
			case 1:
				InitialTab();// 调用方法初始化选项卡
				tabHost.setCurrentTabByTag("objective_activity");
				break;
			}
		}
	};
}
