/*
 * Lets a user ask for leave for a child's lessons: it loads the lessons that can be skipped, lets
 * the user pick some and enter a reason, then submits the request. onCreate picks the lookup mode
 * from the intent extras and calls loadInterfaceLeaveReason, which fills listMap with display rows
 * for LeaveReasonAdapter. A select-all checkbox and the list's item clicks keep each row's
 * ItemKey_row6 flag and the select-all state in step through isGroupCheck. onClick checks the
 * reason and the selection and passes comma-joined lesson keys to loadInterfacLeaveForCancel,
 * which on success opens LeaveRecordActivity and closes this screen.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.fmc.adapter.LeaveReasonAdapter;
import com.zy.fmc.adapter.RegistHaveChildrenAdapter;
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

public class LeaveReasonActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private TextView title_next_textview;
	private TextView title_text;
	private UserConfigManager userConfigManager;
	private TextView leave_reason_main_name;
	private TextView leave_reason_main_time;
	private EditText leave_reason_main_editText;
	private ListView leave_reason_listView;
	private LeaveReasonAdapter leaveReasonAdapter;
	/**
	 * Rows backing the adapter; each map is a parsed response record with the display keys
	 * ItemKey_row1 to ItemKey_row6 added, row6 holding the selection as the string "true" or
	 * "false".
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private Handler handler = new Handler();
	/**
	 * When true, the next select-all checkbox change was made from code and must not overwrite the
	 * row flags; the change listener resets it to false after every change.
	 */
	boolean isGroupCheck = false;
	private Activity self = this;
	private Button leave_reason_main_button;
	private String stmsStudentId = null;
	private Bundle _bBundle;
	private ScrollView scrollView;
	private CheckBox leave_reason_main_checkBox;
	/**
	 * 1 when looking up a single lesson by class and lecture number, 2 when looking up by date; it
	 * decides which response fields the submit reads.
	 */
	private int reasonType = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras, since the bundle is used without a null check;
		// stmsStudentId, childName, queryDate and bizMemberId are read from it here and later.
		_bBundle = getIntent().getExtras();
		stmsStudentId = _bBundle.getString("stmsStudentId");
		setContentView(R.layout.activity_layout_leave_reason);
		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		initView();
		// Having both classCourseNo and lectureNo selects the single-lesson lookup; otherwise
		// lessons are looked up for queryDate, used as both the start and the end of the range.
		if(_bBundle.getString("classCourseNo")!=null&&_bBundle.getString("lectureNo")!=null){
			reasonType = 1;
			Bundle bundleP = makeBundleParams("classCourseNo",_bBundle.getString("classCourseNo"),
					"lectureNo",_bBundle.getString("lectureNo"),
					"bizMemberId",_bBundle.getString("bizMemberId"));
			loadInterfaceLeaveReason(bundleP, 1);
		}else{
			reasonType = 2;
			Bundle bundleP = makeBundleParams("startDate",_bBundle.getString("queryDate"),
					"endDate",_bBundle.getString("queryDate"),
					"bizMemberId",
					_bBundle.getString("bizMemberId"));
			loadInterfaceLeaveReason(bundleP, 2);
		}
	}

	private void initView() {
		this.title_text = (TextView) findViewById(R.id.title_text);
		this.title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		this.title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		this.title_image_next.setVisibility(View.INVISIBLE);
		this.title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		this.title_next_textview.setVisibility(View.INVISIBLE);
		this.title_text.setText("请假");
		title_image_back.setOnClickListener(this);
		initViewLoadFail();
		leave_reason_main_name = (TextView) findViewById(R.id.leave_reason_main_name);
		leave_reason_main_time = (TextView) findViewById(R.id.leave_reason_main_time);
		leave_reason_main_name.setText("孩子:"+_bBundle.getString("childName"));
		leave_reason_main_time.setText("日期:"+DateUtil.leaveReasonDate_String(_bBundle.getString("queryDate")));
		leave_reason_main_editText = (EditText) findViewById(R.id.leave_reason_main_editText);
		leave_reason_main_editText.clearFocus();
		// Touches on the reason box go to onTouch so the box can scroll its own text inside the
		// ScrollView.
		leave_reason_main_editText.setOnTouchListener(this); 
		leave_reason_main_button = (Button) findViewById(R.id.leave_reason_main_submit);
		leave_reason_main_button.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.leave_reason_main_scrollview);
		
		leave_reason_main_checkBox = (CheckBox) findViewById(R.id.leave_reason_main_checkBox);
		leave_reason_main_checkBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A real touch on the select-all box clears isGroupCheck, so the change it causes
				// is applied to every row; returning false lets the box still toggle.
				isGroupCheck = false;
				return false;
			}
		});
		leave_reason_main_checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only user-driven changes copy the new state into every row's flag and
						// refresh; a change made by the item click handler with isGroupCheck true
						// leaves the rows as they are.
						if (!isGroupCheck) {
							if (isChecked) {
								for (Map<String, Object> grM : listMap) {
									grM.put(LeaveReasonAdapter.ItemKey_row6,
											"true");
								}
							} else {
								for (Map<String, Object> grM : listMap) {
									grM.put(LeaveReasonAdapter.ItemKey_row6,
											"false");
								}
							}
							leaveReasonAdapter.refreshData();
						}
						// Reset so the next change counts as user-driven unless the item handler
						// sets the flag again.
						isGroupCheck = false;
					}
				});
		leave_reason_listView = (ListView) findViewById(R.id.leave_reason_listView);
		leaveReasonAdapter = new LeaveReasonAdapter(this, listMap);
		leave_reason_listView.setAdapter(leaveReasonAdapter);
		leave_reason_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's view holder gives its checkbox; toggling it and storing the new state
				// as a string keeps the map in step with what is drawn.
				if (view.getTag() != null) {
					LeaveReasonAdapter.LeaveReasonHolder holder = (LeaveReasonAdapter.LeaveReasonHolder) view
							.getTag();
					CheckBox checkbox = holder.leave_reason_checkBox;
					checkbox.toggle();
					if (checkbox.isChecked()) {
						listMap.get(position).put(
								RegistHaveChildrenAdapter.ItemKey_row6, "true");
					} else {
						listMap.get(position).put(
								RegistHaveChildrenAdapter.ItemKey_row6, "false");
					}
				}
				// Counts selected rows to sync the select-all box: with 3 rows and all 3 flagged
				// "true" it becomes checked, with 2 of 3 it is unchecked.
				int grouIndex = 0;
				for (Map<String, Object> grM : listMap) {
					if ("true".equals(grM.get(LeaveReasonAdapter.ItemKey_row6)
							.toString())) {
						grouIndex += 1;
					} 
				}
				if (grouIndex == listMap.size()) {
					// With isGroupCheck false the listener marks all rows "true", which they
					// already are, and refreshes the list.
					isGroupCheck = false;
					if (!leave_reason_main_checkBox.isChecked()) {
						leave_reason_main_checkBox.setChecked(true);
					}
				} else {
					// Setting isGroupCheck before unchecking stops the listener from clearing the
					// rows the user kept selected.
					isGroupCheck = true;
					if (leave_reason_main_checkBox.isChecked()) {
						leave_reason_main_checkBox.setChecked(false);
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			this.onBackPressed();
		} else if (v.getId() == R.id.leave_reason_main_submit) {
			// The trimmed reason must be non-empty and at most 300 characters; either failure
			// shows a toast and stops.
			if(StringUtil.isEmpty(leave_reason_main_editText.getText().toString().trim())){
				ToastUtil.showLong(this, "请假理由不能为空");
				return;
			}
			if(leave_reason_main_editText.getText().toString().trim().length()>300){
				ToastUtil.showLong(this, "亲,请假理由太长了");
				return;
			}
			// With no rows loaded, submit does nothing.
			if(!listMap.isEmpty()){
				List<Map<String, Object>> qjMap = new ArrayList<Map<String,Object>>() ;
				for(Map<String, Object> lMap : listMap){
					if(lMap.get(RegistHaveChildrenAdapter.ItemKey_row6).toString().equals("true")){
						qjMap.add(lMap);
					}
				}
				if(!qjMap.isEmpty()){
					String classCourseNo = "";
					String lectureNo = "";
					String startDate = "";
					// Each selected row adds its class id, lesson number and date, each followed
					// by a comma; single-lesson rows use lessionSequenceNO and lessionDay, date
					// rows use lectureCount and startDate.
					for(Map<String, Object> qm : qjMap){
						if(reasonType ==1){
							classCourseNo += qm.get("subjectsClassID")+",";
							lectureNo += qm.get("lessionSequenceNO")+",";
							startDate += qm.get("lessionDay")+",";
						}else{
							classCourseNo += qm.get("subjectsClassID")+",";
							lectureNo += qm.get("lectureCount")+",";
							startDate += qm.get("startDate")+",";
						}
					}
					// qjMap is non-empty here, so each string ends with a comma and dropping the
					// last character stays in range; two rows with class ids A and B give "A,B,"
					// and then "A,B".
					classCourseNo = classCourseNo.substring(0,classCourseNo.length()-1);;
					lectureNo = lectureNo.substring(0,lectureNo.length()-1);;
					startDate = startDate.substring(0,startDate.length()-1);
					// The untrimmed reason text is sent as remark, together with optFlag "1" and
					// the student id from the intent.
					Bundle qjParam = makeBundleParams("startDate",startDate,
							"classCourseNo",classCourseNo,
							"lectureNo",lectureNo,
							"stmsStudentId",stmsStudentId,
							"remark",leave_reason_main_editText.getText().toString(),
							"optFlag","1");
					loadInterfacLeaveForCancel(qjParam);
				}else{
					ToastUtil.showLong(this, "请勾选请假的课程");
					return;
				}
			}
		}
	}

	/**
	 * 显示界面404提示。 
	 */
	private void setHideFooterResult() {
		// 没数据时底部要隐藏。
		scrollView.setVisibility(View.GONE);
		setLoadFailVisible(true);
		setLoadFailTextView(R.string.loadf_tv_leavemain_1);
	}
	/**
	 * 获取请假主报名课程
	 */
	private void loadInterfaceLeaveReason(final Bundle bundle, final int leaveType) {
		// A network state of 0 shows the load-failure view in place of the scroll view without
		// calling the server.
		if (NetUtil.getNetworkState(this) == 0) {
			setLoadFail_404_View(scrollView, true);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...",
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {

						}
					}, new ProgressCallable<String>() {

						@Override
						public String call(IProgressListener paramIProgressListener)
								throws Exception {
							String resString = null;
							// leaveType 1 posts to interface 214 and 2 to interface 211 with the
							// same parameter bundle; the raw response string goes to the callback.
							if (leaveType == 1) {
								resString = HttpUtil.post(
										getInterfaceUrl(214), bundle);
								L.i(resString);
							} else {
								resString = HttpUtil.post(
										getInterfaceUrl(211), bundle);
								L.i(resString);
							}
							return resString;
						}
					}, new Callback<String>() {

						@Override
						public void onCallback(String pCallbackValue) {
							
							
							
							try{
							//清空列表数据
								if(!listMap.isEmpty()){listMap.clear();}
							// After the old rows are cleared, a null or empty response does
							// nothing further, and the NETWORK_EXC string shows the failure view.
							if (pCallbackValue != null
									&& !"".equals(pCallbackValue)) {
								if ("NETWORK_EXC".equals(pCallbackValue)) {
									setLoadFail_404_View(scrollView, true);
								} else {
									setLoadFail_404_View(scrollView, false);
									// The single-lesson response carries one object in data, which
									// becomes one row; success false, or data printing as null,
									// shows the empty-result view instead.
									if (leaveType == 1) {
										Map<String, Object> map = JsonUtil
												.toMap(pCallbackValue);
										if ("false".equals(String.valueOf(map.get("success")))) {
											setHideFooterResult();
											return;
										}
										if(map.get("data").toString().equals("null")){//没有数据时处理
											setHideFooterResult();
											return;
										}
										Map map2 = (Map) map.get("data");
										// 课程名称
										map2.put(LeaveReasonAdapter.ItemKey_row1, map2
												.get("subjectsClassName")
												+ "--" + map2.get("gradeName"));
										String teacherName = DateUtil.one_to_one_getHourTime_From_to(String.valueOf(map2
												.get("teacherName")), String
												.valueOf(map2.get("jobCategory"))
												, 1.1);
										// 任课老师
										map2.put(LeaveReasonAdapter.ItemKey_row2, teacherName);
										map2.put(LeaveReasonAdapter.ItemKey_row3,
												"第"
														+ map2.get("lessionSequenceNO")
														+ "讲");
										// Row 4 is built from the start and end times, both parsed
										// as long values from the response; a missing field
										// throws, and the outer catch only prints it.
										map2.put(LeaveReasonAdapter.ItemKey_row4,
												DateUtil.one_to_one_getHourTime_From_to(
														Long.valueOf(map2.get("lessionDay").toString()),
														Long.valueOf(map2.get("endLessionTime").toString())));
										map2.put(LeaveReasonAdapter.ItemKey_row5,
												map2.get("trainingCenterName") + " "	+ map2.get("classroomName"));
										map2.put(LeaveReasonAdapter.ItemKey_row6, "false");
										listMap.add(map2);
									} else {
										Map<String, Object> map = JsonUtil
												.toMap(pCallbackValue);
										// Here success is read with toString, so a response
										// without it throws into the catch; a false value also
										// shows the server's msg in a toast.
										if ("false".equals(map.get("success").toString())) {
											ToastUtil.showShort(self, map.get("msg").toString());
											setHideFooterResult();
											return;
										}
										if(map.get("data").toString().equals("null")){//没有数据时处理
											setHideFooterResult();
											return;
										}
										// The date response carries a list in data, and each entry
										// becomes a row in the order received.
										List<Map> listsData = (List<Map>) map.get("data");
											for (Map map2 : listsData) {
											map2.put(LeaveReasonAdapter.ItemKey_row1, map2
													.get("courseName")
													+ "--"
													+ map2.get("gradeName"));
											String teacherName = DateUtil.one_to_one_getHourTime_From_to(String.valueOf(map2
													.get("teacherName")), String
													.valueOf(map2.get("jobCategory"))
													, 1.1);
											map2.put(LeaveReasonAdapter.ItemKey_row2,teacherName);
											// businessType为1时显示讲次，否则显示课时
											if(map2
													.get("businessType").toString().equals("1")){
											map2.put(LeaveReasonAdapter.ItemKey_row3,
												"讲次:第"+map2
												.get("lectureCount")
												+"讲");
									}else{
										map2.put(LeaveReasonAdapter.ItemKey_row3,
												"课时:"+map2
												.get("lessonHour")
												+"课时");
									}
											map2.put(
													LeaveReasonAdapter.ItemKey_row4,
													DateUtil.one_to_one_getHourTime_From_to(
														 Long.valueOf(map2.get("startDate").toString()),
														 Long.valueOf(map2.get("endDate").toString())));
											// Location is area name and room joined with no
											// separator, while the single-lesson row puts a space
											// between centre and classroom.
											map2.put(LeaveReasonAdapter.ItemKey_row5,
													""
														+ map2.get("schoolAreaName")
														+ map2.get("lessonRoom"));
											map2.put(LeaveReasonAdapter.ItemKey_row6,
													"false");
											listMap.add(map2);
										}
									}

									// The ListView sits inside a ScrollView, so its height is set
									// from its children before refreshing; no rows at all shows
									// the empty-result view.
									if (!listMap.isEmpty()) {
										AppUtil.setListViewHeightBasedOnChildren(leave_reason_listView);
										leaveReasonAdapter.refreshData();
									} else {
										setHideFooterResult();
									}
								}
							}
							}catch (Exception e) {
								// Any parsing or cast failure in the callback ends here and leaves
								// the screen as it was at that point.
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	/**
	 * 请假理由接口
	 */
	private void loadInterfacLeaveForCancel(final Bundle bundle) {
		// Without a network only a toast is shown, and the selection and reason stay for another
		// try.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...",
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {

						}
					}, new ProgressCallable<String>() {

						@Override
						public String call(IProgressListener paramIProgressListener)
								throws Exception {
							String resString = null;
								// Posts the leave request to interface 212.
								resString = HttpUtil.post(
										getInterfaceUrl(212), bundle);
								L.i(resString);
							return resString;
						}
					}, new Callback<String>() {

						@Override
						public void onCallback(String pCallbackValue) {
							if (pCallbackValue != null
									&& !"".equals(pCallbackValue)) {
								if ("NETWORK_EXC".equals(pCallbackValue)) {
									// The toast appends Config.APP_HOST to the network error text.
									ToastUtil.showShort(self,  "访问网络异常"+ Config.APP_HOST);
								} else {
									Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
									if ("false".equals(String.valueOf(map.get("success")))) {
										ToastUtil.showShort(self,map.get("msg").toString());
									} else {
										// On success the refresh flag is set in the user config,
										// the leave record screen opens with the same student,
										// child, date and member extras, and this screen finishes.
										userConfigManager.setRefresh(true);
										startActivity_ToClass(LeaveRecordActivity.class, makeBundleParams(
												"stmsStudentId",stmsStudentId,
												"childName",_bBundle.getString("childName"),
												"queryDate",_bBundle.getString("queryDate"),
												"bizMemberId",_bBundle.getString("bizMemberId") ));
									self.finish();
									}
								}
							}
						}
					});
		}
	}


	/**
	 * 内容都给EditText则禁止滚动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// For the reason box, asks the parent not to intercept this touch, so a drag scrolls the
		// text instead of the surrounding view.
		if (v.getId() == R.id.leave_reason_main_editText) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            boolean flag = (event.getAction() == MotionEvent.ACTION_UP);
            if (flag & false) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
		
		// Returning false lets the EditText still handle the touch itself, such as placing the
		// cursor.
		return false;
	}
}
