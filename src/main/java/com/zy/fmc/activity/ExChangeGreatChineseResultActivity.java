/*
 * Shows one student's class-change record and lets the user cancel it. onCreate reads three ids
 * from the intent extras. loadInterfaceData posts them to interface 120 and fills an
 * original-class panel and an adjusted-class panel from the first record returned. That record is
 * kept in map. The cancel button checks its canCancel flag and, after confirmation, desctoryClass
 * builds a second request from the same record. desctoryClassInterfaceData posts it to interface
 * 121 and closes the screen one second after a reply whose data is 1.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ExChangeGreatChineseResultActivity extends BaseActivity implements  View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
	
	/**
	 * First record of the load reply; null until a load returns a non-empty list, and the cancel
	 * button refuses to act while it is null.
	 */
	private Map map;
	private ScrollView detail_class_scrollView;
	
	/**
	 * These keys name both the intent extras and the request parameters sent to the server.
	 */
	public static final String LESSON_NO="lessonNo";
	public static final String STMS_STUDENTID="stmsStudentId";
	public static final String SUBJECT_CLASS_NO="subjectClassNo";
	public static final String ISVISIABLE="ISVISIABLE";
	
	private String stmsStudentId;
	private String subjectClassNo;
	private String lessonNo;
	private UserConfigManager userConfigManager;
	private String menberIdString;
	/**
	 * Created with the activity and used only to delay finish() after a successful cancel.
	 */
	private Handler handler=new Handler();
	/**
	 * Refers to the activity inside the anonymous listeners and callbacks, where this means the
	 * inner object.
	 */
	private Activity self=this;

	private FrameLayout title_image_back;//返回上一级

	private TextView title_text;//标题
	private TextView title_bar_spinner_tvs ;
	
	private TextView  greatchinese_title_textview;
	//原班的内容
	private TextView greatchinese_result_title;
	private TextView greatchinese_result_teacher;
	private TextView greatchinese_result_address;
	private TextView greatchinese_result_context;
	
	//调整后的班级信息
	private TextView greatchinese_result_title_2;
	private TextView greatchinese_result_teacher_2;
	private TextView greatchinese_result_address_2;
	private TextView greatchinese_result_context_2;
	
	private  Button greatchinese_result_button;//按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_greatchinese_result);
		userConfigManager = ((FrameworkApplication)getApplicationContext()).getUserConfigManager();
			// Must run before loading, because the callbacks and the load-fail toggles write into
			// the views found here.
			initView();
		// The launching intent must carry extras; each value read here is forwarded unchanged in
		// the load request.
		stmsStudentId=this.getIntent().getExtras().getString(STMS_STUDENTID);
		subjectClassNo=this.getIntent().getExtras().getString(SUBJECT_CLASS_NO);
		lessonNo=this.getIntent().getExtras().getString(LESSON_NO);
		// Parameters are given as alternating key and value, so this request carries isDYW plus
		// the three ids.
		loadInterfaceData(makeBundleParams("isDYW","true",STMS_STUDENTID,stmsStudentId,SUBJECT_CLASS_NO,subjectClassNo,LESSON_NO,lessonNo));
	}

		/**
		 * 初始化界面
		 */
		private void initView() {
			title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
			title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
			title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
			title_text.setText(R.string.callin_class_detail_title);
			// The spinner text is hidden on this screen, and onItemClick below does nothing.
			title_bar_spinner_tvs.setVisibility(View.GONE);
			initViewLoadFail();
		
			greatchinese_title_textview=(TextView) findViewById(R.id.greatchinese_title_textview);
			
			greatchinese_result_title=(TextView) findViewById(R.id.greatchinese_result_title);
			greatchinese_result_teacher=(TextView) findViewById(R.id.greatchinese_result_teacher);			
			greatchinese_result_address=(TextView) findViewById(R.id.greatchinese_result_address);			
			greatchinese_result_context=(TextView) findViewById(R.id.greatchinese_result_context);
			
			greatchinese_result_title_2=(TextView) findViewById(R.id.greatchinese_result_title_2);
			greatchinese_result_teacher_2=(TextView) findViewById(R.id.greatchinese_result_teacher_2);			
			greatchinese_result_address_2=(TextView) findViewById(R.id.greatchinese_result_address_2);			
			greatchinese_result_context_2=(TextView) findViewById(R.id.greatchinese_result_context_2);
			
			detail_class_scrollView=(ScrollView) findViewById(R.id.detail_class_scrollView);
			
			greatchinese_result_button=(Button) findViewById(R.id.greatchinese_result_button);
		
			title_image_back.setOnClickListener(this);
			greatchinese_result_button.setOnClickListener(this);
		}
		
		/**
		 * 数据返回失败的处理
		 */
		private void resultFalseData(){
			// Used when the reply reports failure or has no data: the whole detail area is hidden
			// in favour of the failure view.
			detail_class_scrollView.setVisibility(View.GONE);
			setLoadFailVisible(true);
		}
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_image_back_framelayout_spinner) {
				onBackPressed();
			}else if (id == R.id.greatchinese_result_button) {  // 撤销调课
			// The flag is turned into a string before parsing, so a Boolean or the text "true" in
			// any letter case both allow cancelling, while a missing key gives "null" and false.
			if(map == null || !Boolean.parseBoolean(""+map.get("canCancel"))){
				ToastUtil.showShort(self, "亲!当前无法撤销调课,请联系班主任处理");
			}else{
				// The negative button has no listener and only dismisses the dialog; only the
				// positive button starts the cancel request.
				new AlertDialog.Builder(this)  
	            .setTitle("温馨提示")  
	            .setMessage("亲!您确认要撤消本次调课吗?")  
	            .setNegativeButton(R.string.com_btn_cancel, null)  
	            .setPositiveButton(R.string.com_btn_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						desctoryClass();
					}
				})  
	            .show();
			}
			}
		}

	

		/**
		 * Required by IOnItemSelectListener; a selection has no effect here.
		 */
		@Override
		public void onItemClick(SpinnerEntity item, View view) {
		}
		
		/**
		 * 撤销调课
		 */
		private void desctoryClass(){
			// Every key read here must be present in map, since toString on a missing value throws
			// before any request is sent. optFlag "2" is fixed for this cancel call, and the key
			// spellings must match the server's fields as written.
			desctoryClassInterfaceData(makeBundleParams("targetLessonNo",map.get("targetLesssionNO").toString()
					,"isDYW","true","targetStartDate",map.get("targetStartLessionTime").toString()
					,"sourceStartDate",map.get("sourceStartLessionTime").toString(),STMS_STUDENTID,stmsStudentId
					,"srcSubjectClassNo",map.get("subjectsClassId").toString()
					,LESSON_NO,map.get("sourceLesssionNO").toString(),"optFlag","2"
					));
		}	
		/**
		 * 通过网络请求数据
		 * @param bundle  传递的参数
		 */
		private void desctoryClassInterfaceData(final Bundle bundle) {
			// A network state of 0 stops here with a long toast, and no request is made.
			if (NetUtil.getNetworkState(this) == 0) {
				ToastUtil.showLong(this, R.string.sys_network_error);
			}else{
				// The callable does the blocking post and returns the raw reply, which
				// doProgressAsync hands to the callback; the earliest hook is empty.
				super.doProgressAsync(ExChangeGreatChineseResultActivity.this, 1,
						"温馨提示", "正在处理中...",
						new CallEarliest<String>() {

							@Override
							public void onCallEarliest()
									throws Exception {
							}
						},
						new ProgressCallable<String>() {
							@Override
							public String call(IProgressListener pProgressListener) throws Exception {
								long start = System.currentTimeMillis(); 
								// The reply and the elapsed milliseconds are logged before being
								// returned.
								String resString=HttpUtil.post( getInterfaceUrl(121), bundle);
								L.i(resString);
								L.i("访问接口消耗的时间=="+(System.currentTimeMillis()-start));
								return resString;
							}
						}, new Callback<String>() {
							@Override
							public void onCallback(String pCallbackValue) {
								// A null reply shows nothing. An empty reply and the literal
								// NETWORK_EXC each get their own toast, and anything else is
								// parsed as JSON.
								if(pCallbackValue!=null){
									if("".equals(pCallbackValue)){
										ToastUtil.showShort(self, "访问出错!");
									}else if("NETWORK_EXC".equals(pCallbackValue)){
										ToastUtil.showShort(self, "访问网络异常"+Config.APP_HOST);
									}else{
										try {
											Map mapStr = JsonUtil.toMap(pCallbackValue);
											// The server message is shown whether success is true
											// or false; if msg is missing, toString throws and the
											// catch shows the parse-error toast instead.
											if(!Boolean.parseBoolean(""+mapStr.get("success"))){
												ToastUtil.showShort(self, mapStr.get("msg").toString());
											}else{
												ToastUtil.showShort(self, mapStr.get("msg").toString());
												// The data value is compared as text, so either the
												// number 1 or the string "1" schedules finish 1000
												// ms after the toast.
												if((""+mapStr.get("data")).equals("1")){
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {
															self.finish();
														}
													}, 1000);
												}
											}
										} catch (Exception e) {
											ToastUtil.showShort(self, "解析数据异常");
										}
									}
								}
							}
						});
			}
		}

		
		/**
		 * 通过网络请求数据
		 * @param bundle  传递的参数
		 */
		private void loadInterfaceData(final Bundle bundle) {
			// With no network the load-fail view replaces the detail area instead of showing a
			// toast.
			if (NetUtil.getNetworkState(this) == 0) {
				setLoadFail_404_View(detail_class_scrollView, true);
			}else{
				super.doProgressAsync(ExChangeGreatChineseResultActivity.this, 1, "温馨提示", "正在处理中...",
						new CallEarliest<String>() {
							@Override
							public void onCallEarliest() throws Exception {
							}
						}, new ProgressCallable<String>() {
							@Override
							public String call(IProgressListener pProgressListener) throws Exception {
								long start = System.currentTimeMillis(); 
								String resString=HttpUtil.post( getInterfaceUrl(120), bundle);
								L.i(resString);
								L.i("访问接口消耗的时间=="+(System.currentTimeMillis()-start));
								return resString;
							}
						}, new Callback<String>() {
							@Override
							public void onCallback(String pCallbackValue) {
								if(pCallbackValue!=null){
									if("".equals(pCallbackValue)){
										       setLoadFail_404_View(detail_class_scrollView, true);
									}else if("NETWORK_EXC".equals(pCallbackValue)){
										setLoadFail_404_View(detail_class_scrollView, true);
									}else{
										// The fail view is cleared before parsing; if success
										// later turns out false, resultFalseData shows it again.
										setLoadFail_404_View(detail_class_scrollView, false);
										try { 
											Map mapStr = JsonUtil.toMap(pCallbackValue);
											if(!Boolean.parseBoolean(""+mapStr.get("success"))){
											resultFalseData();																				
											}else{
												// Data must be neither null nor the text "null". A
												// non-empty list fills both panels, while an empty
												// list leaves the views untouched and map null.
												if(mapStr.get("data") != null && !"null".equals(""+mapStr.get("data")) ){
													// If data is not a list of maps, the cast throws and
													// the catch shows the parse-error toast.
													List<Map> listsData= (List<Map>) mapStr.get("data");
													if(listsData.size()>0){
													// Only the first record is used; any further records
													// are ignored.
													map=listsData.get(0);
													// optDate must be an integer string, because
													// Long.valueOf throws on anything else. The header
													// shows its date followed by its weekday.
													Long optDate=Long.valueOf(map.get("optDate").toString());
													greatchinese_title_textview.setText(DateUtil.one_to_one_getYearMouthDay(optDate)+"  "+DateUtil.one_to_one_getWeek(optDate));											
													greatchinese_result_title.setText(""+map.get("sourceSubjectsClassName"));
													// The literal text "null" becomes the placeholder
													// label; any other name is prefixed, so X becomes
													// "老师:X".
													String sourceTeacherName=map.get("sourceTeacherName").toString();
													if(!sourceTeacherName.equals("null")){
														sourceTeacherName="老师:"+sourceTeacherName;
													}else{
														sourceTeacherName="老师:暂无";
													}
													greatchinese_result_teacher.setText(sourceTeacherName);
												//--------原班班级信息录入
													StringBuffer sb=new StringBuffer();
										            // The text is built as lesson number, month-day,
										            // time range, then a new line with centre and room.
										            // For example, lesson 3 starts with "第3讲" followed
										            // by three spaces.
										            sb.append("第"+map.get("sourceLesssionNO")+"讲"+"   ");
										            sb.append(DateUtil.one_to_one_getMouthDay(Long.valueOf(map.get("sourceStartLessionTime").toString()))+"  "); //月日
													sb.append(DateUtil.one_to_one_getHourTime_From_to(Long.valueOf(map.get("sourceStartLessionTime").toString()),Long.valueOf(map.get("sourceEndLessionTime").toString())));
													sb.append("\n"+map.get("sourceTrainingCenterName")+"  "+map.get("sourceClassRoomName"));
													greatchinese_result_address.setText(sb.toString());
													greatchinese_result_context.setText(map.get("sourceLectureContent").toString());
													
												//--------调整班级信息录入	   
													greatchinese_result_title_2.setText(""+map.get("targetSubjectsClassName"));
													String targetTeacherName=map.get("targetTeacherName").toString();
													if(!targetTeacherName.equals("null")){
														targetTeacherName="老师:"+targetTeacherName;
													}else{
														targetTeacherName="老师:暂无";
													}
													greatchinese_result_teacher_2.setText(targetTeacherName);
													
													StringBuffer sb2=new StringBuffer();
													sb2.append("第"+map.get("targetLesssionNO")+"讲"+"   ");
													sb2.append(DateUtil.one_to_one_getMouthDay(Long.valueOf(map.get("targetStartLessionTime").toString()))+"  "); //月日
													sb2.append(DateUtil.one_to_one_getHourTime_From_to(Long.valueOf(map.get("targetStartLessionTime").toString()),Long.valueOf(map.get("targetEndLessionTime").toString())));
													sb2.append("\n"+map.get("targetTrainingCenterName")+"  "+map.get("targetClassRoomName"));
													greatchinese_result_address_2.setText(sb2.toString());
													
													greatchinese_result_context_2.setText(map.get("targetLectureContent").toString());
												}	
												} else {
													resultFalseData();
												}
											}
										} catch (Exception e) {
											// An exception part way through leaves the fields
											// already set in place and shows a toast; the failure
											// view is not shown.
											ToastUtil.showShort(self, "解析数据异常");
										}
									}
								}
							}
						});
			}
		}
	}
