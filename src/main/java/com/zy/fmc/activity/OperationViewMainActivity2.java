/*
 * Lists each student's courses in an ExpandableListView, with one group per student and one child
 * per course. The first load sends the parent's member id from UserConfigManager; a broadcast
 * received between onStart and onStop reloads the list with ClassroomMainActivity.studentIdString.
 * Each successful reply clears groupMaps and childItems, refills them as parallel lists, adds
 * display keys to every course map and builds a new adapter. Two runnables switch between the list
 * and the load-fail view. A tapped child opens OperationViewMainMoreActivity with ids taken from
 * both lists at the tapped positions.
 */
package com.zy.fmc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.OperationViewMainExpandAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationViewMainActivity2 extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	public static final String ISVISIABLE = "ISVISIABLE";
	
	private FrameLayout title_image_back;
	private FrameLayout title_image_next;
	private TextView title_text;

	private ExpandableListView expandableListView;

	private UserConfigManager userConfigManager;

	private OperationViewMainExpandAdapter operationViewMainExpandAdapter;

	/**
	 * childItems and groupMaps are kept parallel: the course list at index i belongs to the
	 * student at index i, and onChildClick relies on this.
	 */
	private List<List<Map<String, Object>>> childItems = new ArrayList<List<Map<String, Object>>>();
	private List<Map<String, Object>> groupMaps = new ArrayList<Map<String, Object>>();
	
	private Handler handler = new Handler();

	/**
	 * Posted when a reply reports no success, has no students or fails to parse; it shows the
	 * load-fail view.
	 */
	Runnable runnable_listEmpty = new Runnable() {
		@Override
		public void run() {
			setHideFooterResult(true);
		}
	};

	/**
	 * Posted after a reply that produced at least one student; it shows the list.
	 */
	Runnable runnable_listData = new Runnable() {
		@Override
		public void run() {
			setHideFooterResult(false);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_myhomework_2);

		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		
		initView();
	}

	private void initView() {
		initViewLoadFail();
		
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout);
		title_image_next = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);

		title_image_next.setVisibility(View.INVISIBLE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.operationviewmain_title);

		title_image_back.setOnClickListener(this);

		expandableListView = (ExpandableListView) findViewById(R.id.homework2_expandablelist);
		
		// The first load sends parentBizMemberId, while broadcast reloads send studentId to the
		// same endpoint.
		loadInterfaceData(makeBundleParams("parentBizMemberId",userConfigManager.getUser_NumberId()));
		
	}

	private void initExpandListViewAdapter() {
		operationViewMainExpandAdapter = new OperationViewMainExpandAdapter(
				OperationViewMainActivity2.this, groupMaps, childItems);
		expandableListView
				.setAdapter(operationViewMainExpandAdapter);
		// 展开一个
		if (expandableListView.getCount()>0) expandableListView.expandGroup(0);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
	}

	// 设置加载失败的显示
	private void setHideFooterResult(boolean isShowFlag) {
		// True hides the list and shows the load-fail message; false restores the list.
		if (isShowFlag) {
			this.setLoadFailVisible(true);
			expandableListView.setVisibility(View.GONE);
			setLoadFailTextView(R.string.loadf_tv_classassist_1);
		} else {
			setLoadFailVisible(false);
			expandableListView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout) {
			onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairing registration with onStop keeps the receiver active only while the activity is
		// visible, and each register is matched by one unregister.
		registerBroadCast();// 每次startActivity都注册onReceive
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		unRegisterBroadCast();// 取消注册onReceive
	}

	/**
	 * 注册onReceive
	 */
	private void registerBroadCast() {
		IntentFilter intentFilter = new IntentFilter(
				"intentFilter_refersh_Meny");
		registerReceiver(myBroadcastReceiver, intentFilter);
	};

	/**
	 * 取消注册onReceive
	 */
	private void unRegisterBroadCast() {
		unregisterReceiver(myBroadcastReceiver);
	}

	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action reloads the list, whatever extras the intent carries.
			loadInterfaceData(makeBundleParams("studentId", ClassroomMainActivity.studentIdString));
		}
	};

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void loadInterfaceData(final Bundle bundle) {
		if (NetUtil.getNetworkState(OperationViewMainActivity2.this) == 0) { // 网络不给力
			// Without a network the fail view is shown and no request is sent.
			setLoadFail_404_View(expandableListView, true);
		} else {
			super.doProgressAsync(OperationViewMainActivity2.this,
					1,// 模块名称
					"温馨提示", // 对话框标题
					"正在处理中...",// 对话框文字
					new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							long start = System.currentTimeMillis();
							String resString = HttpUtil.post(Config.APP_HOST
									+ "/api/courseMaterial_app/getStmsCourses",
									bundle);
							L.i(resString);
							L.i("访问接口消耗的时间=="
									+ (System.currentTimeMillis() - start));
							return resString;
						}
					}, new Callback<String>() {
						@Override
						public void onCallback(String pCallbackValue) {
							if (pCallbackValue != null) {
								if ("".equals(pCallbackValue)) {
									setLoadFail_404_View(expandableListView,
												true);
								} else if ("NETWORK_EXC".equals(pCallbackValue)) {
									setLoadFail_404_View(expandableListView,
												true);
								} else {
									// The fail view is hidden before parsing; the runnables below
									// decide what is finally shown.
									setLoadFail_404_View(expandableListView,false);
									try {
										Map<String, Object> mapStr = JsonUtil
												.toMap(pCallbackValue);
										// An unsuccessful reply leaves the old lists untouched and
										// only shows the empty view.
										if (!Boolean.parseBoolean(mapStr.get("success")+"")) {
											handler.post(runnable_listEmpty);
										} else {
											// Clearing first stops a reload from appending
											// duplicate students to the previous result.
											clearExpandListViewData();
											if(mapStr.get("data") != null && !"null".equals(mapStr.get("data").toString())){
										{
											List<Map> datas = (List<Map>) mapStr.get("data");
												for (Map<String, Object> da : datas) {
														// Both ids must be present, because toString on a
														// missing value throws and sends the whole load to
														// the catch block.
														String studentName = da.get("studentName").toString();
														String studentMemberId = da.get("studentMemberId").toString();
														
														Map<String, Object> groupM = new HashMap<String, Object>();
														groupM.put("studentName", studentName);
														groupM.put("studentMemberId", studentMemberId);
														addGroupMaps(groupM);

														// The server's course maps are changed in place, so
														// raw fields such as courseNo stay available for
														// onChildClick next to the new display keys.
														List<Map<String, Object>> courseList = (List<Map<String, Object>>) da.get("courseList");
														for (Map<String, Object> mapData : courseList) {
															// 课程名称
															mapData.put(OperationViewMainExpandAdapter.ItemKey_row0,mapData.get("courseName") + "--"+ mapData.get("semesterName"));
															// 校区
															mapData.put(OperationViewMainExpandAdapter.ItemKey_row1,"校区:" + mapData.get("trainingCenterName"));
															// A missing teacher, or one whose text is "null", is
															// shown as a placeholder.
															if(mapData.get("teacherName") != null && !"null".equals(mapData.get("teacherName")+"")){
															// 老师
															mapData.put(OperationViewMainExpandAdapter.ItemKey_row2,"老师:" + mapData.get("teacherName"));
															} else {
																// 老师
																mapData.put(OperationViewMainExpandAdapter.ItemKey_row2,"老师:暂无");
															}
															
															// 时间
															
															Long startLong = Long.parseLong(mapData.get("startLessionTime")==null?"1407121884":mapData.get("startLessionTime")+ "");
															
															// A missing start or end time is replaced with the
															// fixed fallback value, so the date helpers always
															// get a number; a present but non-numeric value
															// throws instead.
															Long endDate = Long.parseLong(mapData.get("endLessionTime")==null?"1407121884":mapData.get("endLessionTime")+ "");
                                                             
															// 星期
															mapData.put(OperationViewMainExpandAdapter.ItemKey_row5,DateUtil.one_to_one_getWeek(startLong));
															// 月份天
															mapData.put(OperationViewMainExpandAdapter.ItemKey_row6,DateUtil.one_to_one_getMouthDay(startLong));
															// 时间-点
															mapData.put(OperationViewMainExpandAdapter.ItemKey_row7,DateUtil.one_to_one_getHourTime_From_to(startLong, endDate));
															// 第几讲
															mapData.put(OperationViewMainExpandAdapter.ItemKey_row4,"第" + mapData.get("lessionSequenceNO") + "讲");
														}
														// The course list is added right after its group
														// map, which keeps the two lists aligned by index.
														addChildItems(courseList);
													}
												// The adapter is rebuilt only when data is present;
												// when data is null the lists stay cleared and the
												// check below shows the empty view.
												initExpandListViewAdapter();
												}
											}
											// An empty result, for example a "null" data value,
											// shows the empty view instead of the list.
											if(!groupMaps.isEmpty()){
												handler.post(runnable_listData);
											}else {
												handler.post(runnable_listEmpty);
											}
										}
									} catch (Exception ex) {
										// After a parse failure the lists are cleared and an empty
										// adapter is set, so no partial result stays visible.
										ex.printStackTrace();
										clearExpandListViewData();
										initExpandListViewAdapter();
										handler.post(runnable_listEmpty);
									}
								}
							}
						}
					});
		}

	}

	public void addChildItems(List<Map<String, Object>> childItem) {
		childItems.add(childItem);
	}

	public void addGroupMaps(Map<String, Object> groupMap) {
		groupMaps.add(groupMap);
	}

	private void clearExpandListViewData() {
		if (!groupMaps.isEmpty()) {
			groupMaps.clear();
		}
		if (!childItems.isEmpty()) {
			childItems.clear();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false keeps the list's default expand and collapse on group taps.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Only child views carrying a tag open the detail screen; each listed course field must be
		// non-null, or toString throws.
		if (v.getTag() != null) {
			startActivity_ToClass(
					OperationViewMainMoreActivity.class,
					makeBundleParams("studentName", groupMaps.get(groupPosition).get("studentName").toString(),
									 "studentMemberId", groupMaps.get(groupPosition).get("studentMemberId").toString(),
									 "courseNo", childItems.get(groupPosition).get(childPosition).get("courseNo").toString(),
									 "topCourseNo", childItems.get(groupPosition).get(childPosition).get("topCourseNo").toString(),
									 "classTypeNo", childItems.get(groupPosition).get(childPosition).get("classTypeNo").toString(),
									 "gradeCode", childItems.get(groupPosition).get(childPosition).get("gradeCode").toString(),
									 "bizSubjectId", childItems.get(groupPosition).get(childPosition).get("bizSubjectId").toString(),
									 "semesterNo", childItems.get(groupPosition).get(childPosition).get("semesterNo").toString()));
		}
		// Returning false leaves the click unconsumed even after starting the detail screen.
		return false;
	}
}
