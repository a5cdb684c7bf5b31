/*
 * Shows the details of a child's leave records and lets the parent cancel them. The intent extra
 * leaveType picks the mode. Mode 3 loads one record through interface 214 using class course and
 * lecture numbers, and mode 2 loads every course on a chosen day through interface 213. Both
 * responses are turned into five display rows per course and stored in listMap, which the list
 * adapter reads. Cancelling posts the course numbers, lecture numbers, lesson dates and a typed
 * reason to interface 212, then reopens LeaveRecordActivity with a refresh flag and closes this
 * screen.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.LeaveRecordDetailAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.StringUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles its own click and touch events: the title back button and the submit and delete buttons
 * go to onClick, and both reason fields go to onTouch.
 */
public class LeaveRecordDetailActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	
	private TextView title_text;
	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private TextView title_next_textview;
	
	private EditText leave_detail_liyou_dt1;
	private EditText leave_detail_liyou_dt2;
	private Button leave_detail_main_submit;
	private Button leave_detail_main_detele;
	private ListView leave_detail_listView;
	private TextView leave_detail_main_name;
	private TextView leave_detail_main_time;
	private TextView leave_detail_liyou_tv1;
	private TextView leave_detail_liyou_tv2;

	/**
	 * The same list object is shared with leaveRecordDetailAdapter, so rows are changed in place
	 * here and the adapter is told afterward; each map holds the raw course fields plus the five
	 * ItemKey_row values.
	 */
	private List<Map<String,Object>> listMap=new ArrayList<Map<String,Object>>();
	
	private String stmsStudentId;
	private String classCourseNo;//多个用逗号隔开课程编号
	private String lectureNo;//多个用逗号隔开上课期次号
	private String startDate;//多个用逗号隔开上课日期
	private String bizMemberId;
	
	private Bundle intentBundle;
	private UserConfigManager userConfigManager;
	private LeaveRecordDetailAdapter leaveRecordDetailAdapter;
	private Handler handler=new Handler();
	/**
	 * Lets the anonymous callbacks below reach the activity for toasts and finish().
	 */
	private Activity self=this;
	
	private int leaveType=-1;//默认常量值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userConfigManager=((FrameworkApplication)getApplicationContext()).getUserConfigManager();
		setContentView(R.layout.activity_layout_leave_recordetail);
		intentBundle=this.getIntent().getExtras();
		// leaveType must arrive as a numeric string or parseInt throws; any value other than 2 or
		// 3 leaves the screen with no request and no mode-specific layout.
		leaveType=Integer.parseInt(intentBundle.getString("leaveType"));
		// Must run before the load, since initView copies bizMemberId, classCourseNo and lectureNo
		// out of the intent; loading first would post null values.
		initView();
		if(leaveType==3){
			loadInterfaceLeaveRecord(makeBundleParams("bizMemberId",bizMemberId,"classCourseNo",classCourseNo,"lectureNo",lectureNo), leaveType);
		}else if(leaveType==2){
			loadInterfaceLeaveRecord(makeBundleParams("bizMemberId",bizMemberId,"selectDate",intentBundle.getString("selectDate")), leaveType);
		}
		
	}
	/**
	 * Sets the mode-specific visibility before reading the mode's intent extras. Mode 2 reads no
	 * classCourseNo or lectureNo here; those are built from the loaded rows when the parent
	 * cancels.
	 */
	private void initView(){
		title_text=(TextView) findViewById(R.id.title_text);
		title_image_back=(LinearLayout) findViewById(R.id.title_image_back);
		title_image_next=(LinearLayout) findViewById(R.id.title_image_next);
		title_image_next.setVisibility(View.INVISIBLE);
		title_next_textview=(TextView) findViewById(R.id.title_next_textview);
		title_next_textview.setVisibility(View.INVISIBLE);
		title_text.setText("请假详情");
		title_image_back.setOnClickListener(this);
		
		leave_detail_liyou_dt1=(EditText) findViewById(R.id.leave_detail_liyou_dt1);
		leave_detail_liyou_dt1.setOnTouchListener(this);
		leave_detail_liyou_dt2=(EditText) findViewById(R.id.leave_detail_liyou_dt2);
		leave_detail_liyou_dt2.setOnTouchListener(this);
		leave_detail_main_submit=(Button) findViewById(R.id.leave_detail_main_submit);
		leave_detail_main_detele=(Button) findViewById(R.id.leave_detail_main_detele);
		leave_detail_main_detele.setOnClickListener(this);
		leave_detail_main_submit.setOnClickListener(this);
		leave_detail_main_name=(TextView) findViewById(R.id.leave_detail_main_name);
		leave_detail_main_time=(TextView) findViewById(R.id.leave_detail_main_time);
		leave_detail_liyou_tv1=(TextView) findViewById(R.id.leave_detail_liyou_tv1);
		leave_detail_liyou_tv2=(TextView) findViewById(R.id.leave_detail_liyou_tv2);
		leave_detail_listView=(ListView) findViewById(R.id.leave_detail_listView);
		
		leaveRecordDetailAdapter=new LeaveRecordDetailAdapter(this, listMap);
		leave_detail_listView.setAdapter(leaveRecordDetailAdapter);
		leave_detail_main_name.setText("孩子:" + intentBundle.getString("childName"));
		leave_detail_main_time.setText("日期:" + DateUtil.leaveReasonDate_String(intentBundle.getString("queryDate")));
		
		leaveVisibleView(leaveType);
		if(leaveType==3){
			classCourseNo = intentBundle.getString("classCourseNo");
			lectureNo = intentBundle.getString("lectureNo");
			bizMemberId = intentBundle.getString("bizMemberId");
			stmsStudentId = intentBundle.getString("stmsStudentId");
		}else if(leaveType==2){
			bizMemberId = intentBundle.getString("bizMemberId");
			stmsStudentId = intentBundle.getString("stmsStudentId");
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.title_image_back){
			this.onBackPressed();
		}else if(v.getId()==R.id.leave_detail_main_submit){
			// The reason is trimmed for both checks, so a field of only spaces counts as empty and
			// the 300 limit counts trimmed characters, while getLeaveForCancelParam sends the
			// untrimmed text.
			if(StringUtil.isEmpty(leave_detail_liyou_dt2.getText().toString().trim())){
				//判断取消请假为空
				ToastUtil.showLong(self, "取消请假理由不能为空");
			}else if(leave_detail_liyou_dt2.getText().toString().trim().length()>300){
				ToastUtil.showLong(self, "亲,取消请假理由太长了");
			}else{
				if(leaveType==3){
					// Mode 3 sends classCourseNo and lectureNo from the intent and the startDate
					// taken from the loaded record.
					loadInterfacLeaveForCancel(getLeaveForCancelParam());
				}else if(leaveType==2){
					// In mode 2 every course shown is cancelled at once, with the three fields
					// joined in list order by commas. Example: two rows with subjectsClassID A and
					// B give "A,B," and substring drops the last comma to give "A,B". With an
					// empty list the tap does nothing and shows no message.
					if(!listMap.isEmpty()){
						String tempClassCourseNo = "";
						String tempLectureNo = "";
						String tempStartDate = "";
						for (Map<String, Object> map : listMap) {
							tempClassCourseNo += map.get("subjectsClassID")+",";
							tempLectureNo += map.get("lessionSequenceNO")+",";
							tempStartDate += map.get("lessionDay")+",";
						}
						classCourseNo = tempClassCourseNo.substring(0, tempClassCourseNo.length()-1);
						lectureNo = tempLectureNo.substring(0, tempLectureNo.length()-1);
						startDate = tempStartDate.substring(0, tempStartDate.length()-1);
						loadInterfacLeaveForCancel(getLeaveForCancelParam());
					}
				}
			}
		}else if(v.getId()==R.id.leave_detail_main_detele){
			// In mode 3 the delete button does not cancel yet; it only reveals the reason field
			// and submit button, so cancelling needs a reason and a second tap.
			if(leaveType==3){
				cansolLeaveVisibleView(3);
			}
		}
	}
	
	//或取取消请假的参数
	private Bundle getLeaveForCancelParam(){
		// optFlag is fixed at 2 for this request, and remark carries the raw text of the cancel
		// reason field.
		Bundle paraBund = makeBundleParams("stmsStudentId",stmsStudentId,"classCourseNo",classCourseNo,"lectureNo",lectureNo);
		paraBund.putString("optFlag", "2");
		paraBund.putString("remark", leave_detail_liyou_dt2.getText().toString());
		paraBund.putString("startDate", startDate);
		return paraBund;
	}
	private void loadInterfacLeaveForCancel(final Bundle bundle){
		// A network state of 0 stops the request with a toast and no retry.
		if(NetUtil.getNetworkState(this)==0){
    		ToastUtil.showLong(this, R.string.sys_network_error);
    	}else{
    		super.doProgressAsync(this, 1, "温馨提示","正在处理中...",
    				new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						
						@Override
						public String call(IProgressListener pProgressListener) throws Exception {
							String resString = null;
							// The bundle is posted to interface 212, and the returned string is
							// what onCallback receives.
							resString = HttpUtil.post(getInterfaceUrl(212), bundle);
							L.i(resString);
							return resString;
						}
					}, new Callback<String>() {
						
						@Override
						public void onCallback(String pCallbackValue) {
							// A null or empty result is ignored silently; the string NETWORK_EXC
							// is reported as a network failure with the host appended.
							if(pCallbackValue!=null&&!"".equals(pCallbackValue)){
								if("NETWORK_EXC".equals(pCallbackValue)){
									ToastUtil.showShort(self, "访问网络异常"+Config.APP_HOST);
								}else{
									Map<String,Object> map = JsonUtil.toMap(pCallbackValue);
									// String.valueOf lets success be a Boolean or a String; any
									// value other than "false", including a missing key read as
									// "null", falls through to the success branch.
									if("false".equals(String.valueOf( map.get("success")))){
										ToastUtil.showShort(self, map.get("msg").toString());
									}else{
										// 清楚保存在缓存中的请假记录activity
										if(leaveType==2){
											// In mode 2 every leave-record screen registered in
											// userConfigManager is finished and the list emptied,
											// so those screens are closed before a new
											// LeaveRecordActivity opens.
											List<Activity> leaveRAs =userConfigManager.getLeaveRecordActivites();
											for (Activity lra : leaveRAs) {
												if(lra!=null){
													lra.finish();
												}
											}
											//清楚里面的所有activity引用
											userConfigManager.getLeaveRecordActivites().clear();
										}
										// The refresh flag is set before LeaveRecordActivity
										// starts with the student id, child name and member id;
										// this screen then finishes.
										userConfigManager.setRefresh(true);
										startActivity_ToClass(LeaveRecordActivity.class, 
											makeBundleParams("stmsStudentId",stmsStudentId,
												"childName", intentBundle.getString("childName"),
												"bizMemberId",bizMemberId));
										self.finish();
									}
								}
							}
						}
					});
    	}
	}
	
	/** querytype:
	 * 2	点击某一天，请求当天的请假记录：{bizMemberId,selectDate}
	 * 3	点击某一条请假记录，请求该请假记录的详情：{bizMemberId,classCourseNo,lectureNo}*/
	private void loadInterfaceLeaveRecord(final Bundle bundle,final int querytype){
		if(NetUtil.getNetworkState(this)==0){
    		ToastUtil.showLong(this, R.string.sys_network_error);
    	}else{
    		super.doProgressAsync(this, 1, "温馨提示", "正在处理中...",
    				new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						
						@Override
						public String call(IProgressListener pProgressListener) throws Exception {
							// Starts empty, so a querytype other than 2 or 3 returns an empty
							// string, which the callback skips.
							String resString = "";
							if(querytype==3){
								resString = HttpUtil.post(getInterfaceUrl(214), bundle);
								L.i(resString);
							}else if(querytype==2){
								resString = HttpUtil.post(getInterfaceUrl(213), bundle);
								L.i(resString);
							}
							return resString;
						}
					}, new Callback<String>() {
						
						@Override
						public void onCallback(String pCallbackValue) {
							// Cleared first so a repeated load replaces the rows rather than
							// appending to them.
							if(!listMap.isEmpty()){
								listMap.clear();
							}
							if(pCallbackValue!=null&&!"".equals(pCallbackValue)){
								if("NETWORK_EXC".equals(pCallbackValue)){
									ToastUtil.showShort(self, "访问网络异常"+Config.APP_HOST);
								}else{
									Map<String,Object> map = JsonUtil.toMap(pCallbackValue);
									if("false".equals(String.valueOf( map.get("success")))){
										ToastUtil.showShort(self, map.get("msg").toString());
									}else{
										if(leaveType==3){
											// A data value of null, read back as the text "null",
											// ends the callback with the list emptied and the
											// adapter not refreshed.
											if(map.get("data").toString().equals("null")){
												return;
											}
											@SuppressWarnings("unchecked")
											Map<String,Object> tempMap=(Map<String,Object>) map.get("data");
											// The five rows are: class and grade joined by "--"; a
											// teacher line built by DateUtil from teacherName and
											// jobCategory; the lecture number as "第n讲"; a time
											// span from the lessionDay and endLessionTime
											// timestamps; and training center plus classroom.
											// Long.valueOf throws if either timestamp is missing
											// or not numeric.
											tempMap.put(LeaveRecordDetailAdapter.ItemKey_row1, tempMap.get("subjectsClassName")+"--"+ tempMap.get("gradeName"));
											
											String teacherName = DateUtil.one_to_one_getHourTime_From_to(String.valueOf(tempMap.get("teacherName")),
													String.valueOf(tempMap.get("jobCategory")), 1.1);
											tempMap.put(LeaveRecordDetailAdapter.ItemKey_row2, teacherName);
											
											tempMap.put(LeaveRecordDetailAdapter.ItemKey_row3, "第"+tempMap.get("lessionSequenceNO")+"讲");
											
											tempMap.put(LeaveRecordDetailAdapter.ItemKey_row4, DateUtil.one_to_one_getHourTime_From_to(
													Long.valueOf(tempMap.get("lessionDay").toString()),
													Long.valueOf(tempMap.get("endLessionTime").toString())));
											
											tempMap.put(LeaveRecordDetailAdapter.ItemKey_row5, tempMap.get("trainingCenterName")+" "+tempMap.get("classroomName"));
											
											listMap.add(tempMap);
											// 上课日期的时间戳
											startDate=tempMap.get("lessionDay").toString();
											// The original reason is shown read-only by turning
											// off focus for both touch and non-touch input.
											leave_detail_liyou_dt1.setText(String.valueOf(tempMap.get("remark")));
											leave_detail_liyou_dt1.setFocusable(false);
											leave_detail_liyou_dt1.setFocusableInTouchMode(false);
											// 长度大于1时隐藏请假事由
											if(listMap.size()>1){
												if(leave_detail_liyou_tv1.getVisibility()==View.VISIBLE){
													leave_detail_liyou_tv1.setVisibility(View.GONE);
												}
												if(leave_detail_liyou_dt1.getVisibility()==View.VISIBLE){
													leave_detail_liyou_dt1.setVisibility(View.GONE);
												}
											}
										}else if(leaveType==2){
											// Only the courseList of the first element of data is
											// used; any further elements are ignored.
											if(map.get("data")!=null && !"null".equals(map.get("data").toString())){
													@SuppressWarnings("unchecked")
													List<Map<String,Object>> listData=(List<Map<String,Object>>)
														((List<Map<String,Object>>) map.get("data")).get(0)
														.get("courseList");
													for (Map<String, Object> smap : listData) {
														smap.put(LeaveRecordDetailAdapter.ItemKey_row1, smap.get("subjectsClassName")+"--"+smap.get("gradeName"));
														String teacherName = DateUtil.one_to_one_getHourTime_From_to(String.valueOf(smap.get("teacherName")),
																String.valueOf(smap.get("jobCategory")), 1.1);
														smap.put(LeaveRecordDetailAdapter.ItemKey_row2, teacherName);
														smap.put(LeaveRecordDetailAdapter.ItemKey_row3, "第"+smap.get("lessionSequenceNO")+"讲");
														smap.put(LeaveRecordDetailAdapter.ItemKey_row4, DateUtil.one_to_one_getHourTime_From_to(
																Long.valueOf(smap.get("lessionDay").toString()),
																Long.valueOf(smap.get("endLessionTime").toString())));
														
														smap.put(LeaveRecordDetailAdapter.ItemKey_row5, smap.get("trainingCenterName")+" "+smap.get("classroomName"));
														
														listMap.add(smap);
													}
											}
										}
										// This step runs only when at least one row was added.
										if(!listMap.isEmpty()){
											//修改每个Item高度
											AppUtil.setListViewHeightBasedOnChildren(leave_detail_listView);
											//告诉适配器数据改变了
											leaveRecordDetailAdapter.refreshData();
										}
									}
								}
							}
						}
					});
    	}
	}
	
	/**
	 * Mode 3 starts as a view of the record: the original reason and the delete button are shown,
	 * and the cancel reason and submit are hidden. Mode 2 hides the original reason and shows the
	 * cancel reason field and submit straight away.
	 */
	private void leaveVisibleView(int queryType){
		if(queryType==3){
			leave_detail_liyou_tv2.setVisibility(View.GONE);
			leave_detail_liyou_dt2.setVisibility(View.GONE);
			if(leave_detail_main_submit.getVisibility()==View.VISIBLE){
				leave_detail_main_submit.setVisibility(View.GONE);
			}
			if(leave_detail_main_detele.getVisibility()==View.GONE){
				leave_detail_main_detele.setVisibility(View.VISIBLE);
			}
		}else if(queryType==2){
			leave_detail_liyou_tv1.setVisibility(View.GONE);
			leave_detail_liyou_dt1.setVisibility(View.GONE);
			if(leave_detail_main_submit.getVisibility()==View.GONE){
				leave_detail_main_submit.setVisibility(View.VISIBLE);
			}
			if(leave_detail_main_detele.getVisibility()==View.VISIBLE){
				leave_detail_main_detele.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Handles only mode 3. It switches the screen from viewing to the same cancel form that
	 * leaveVisibleView shows from the start in mode 2.
	 */
	private void cansolLeaveVisibleView(int queryType){
		if(queryType==3){
			leave_detail_liyou_tv2.setVisibility(View.VISIBLE);
			leave_detail_liyou_dt2.setVisibility(View.VISIBLE);
			if(leave_detail_main_detele.getVisibility()==View.VISIBLE){
				leave_detail_main_detele.setVisibility(View.GONE);
			}
			if(leave_detail_main_submit.getVisibility()==View.GONE){
				leave_detail_main_submit.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// 触摸监听
		// 解决编辑框在scrollview中的滑动冲突
		//备注：编辑框的高度不适应于文字的多少,如果文字较多，需要滚动编辑框的文字
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v.getId()==R.id.leave_detail_liyou_dt1){
				//一旦有了触摸事件，取消掉事件 的分发
				v.getParent().requestDisallowInterceptTouchEvent(true);
				//然后在触摸事件抬起时，重新让父容器进行事件分发
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}else if(v.getId()==R.id.leave_detail_liyou_dt2){
				//一旦有了触摸事件，取消掉事件 的分发
				v.getParent().requestDisallowInterceptTouchEvent(true);
				//然后在触摸事件抬起时，重新让父容器进行事件分发
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			// Returning false leaves the event unconsumed, so the EditText still handles it for
			// focus, cursor and its own scrolling.
			return false;
		}
}
