/*
 * Shows a student's classroom feedback courses in an expandable list, grouped by period. The list
 * loads when the activity is created and again whenever a broadcast with action
 * "intentFilter_refersh_Meny" arrives between onStart and onStop. Each load posts the student id
 * to interface 143 through the base class's progress async helper. The JSON reply fills groupMaps
 * with one map per period and childItems with that period's course maps at the same index; each
 * course map gets display row keys added before the adapter is rebuilt. Tapping a report entry on
 * a child row opens either a class detail screen or a web page.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.zy.fmc.adapter.ClassroomBeedbackExpandListAdapter;
import com.zy.fmc.adapter.ClassroomFeedbackMenyDetailAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @name 课堂反馈 二级菜单目录
 */
public class ClassroomFeedbackMenyActivity extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnGroupClickListener,
		ClassroomBeedbackExpandListAdapter.OnReportClickListener {

	private ExpandableListView expandableListView;
	private UserConfigManager userConfigManager;
	private Activity self = this;

	public static final String ISVISIABLE = "ISVISIABLE";
	/**
	 * Index i of childItems holds the courses of the period at index i of groupMaps, so the two
	 * lists must be filled and cleared together or onReportClick reads the wrong period.
	 */
	private List<List<Map<String, Object>>> childItems = new ArrayList<List<Map<String, Object>>>();// 二级展示的list
	private List<Map<String, Object>> groupMaps = new ArrayList<Map<String, Object>>();// 一级展示list

	private ClassroomBeedbackExpandListAdapter classroomBeedbackAdapter;
	private Handler handler = new Handler();

	/**
	 * These two runnables are posted to the handler after parsing to switch between the empty-data
	 * view and the list.
	 */
	Runnable runnable_listEmpty = new Runnable() {
		@Override
		public void run() {
			setHideFooterResult(true);
		}
	};
	Runnable runnable_listData = new Runnable() {
		@Override
		public void run() {
			setHideFooterResult(false);
		}
	};

	/**
	 * 打开广播，进行刷新使用
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		// The refresh reads the static student id from ClassroomMainActivity at the moment the
		// broadcast arrives, not a value kept by this activity.
		@Override
		public void onReceive(Context context, Intent intent) {
			loadInterfaceData(ClassroomFeedbackMenyActivity.this
					.makeBundleParams("studentId", ClassroomMainActivity.studentIdString));
		}
	};

	/**
	 * true shows the load-fail view with the empty_data text and hides the list; false hides the
	 * fail view and shows the list.
	 */
	private void setHideFooterResult(boolean isShowFlag) {
		if (isShowFlag) {
			setLoadFailVisible(true);
			expandableListView.setVisibility(View.GONE);
			setLoadFailTextView(R.string.empty_data);
		} else {
			setLoadFailVisible(false);
			expandableListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_classroom_beedback_meny_listview);
		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		initView();
	}

	private void initView() {
		initViewLoadFail();
		expandableListView = (ExpandableListView) findViewById(R.id.cfm_expandablelist);
		// When the static student id is still null, no request is made; only a later refresh
		// broadcast can load data.
		if (null != ClassroomMainActivity.studentIdString) {
			loadInterfaceData(this.makeBundleParams("studentId", ClassroomMainActivity.studentIdString));
		}
	}

	private void initExpandListViewAdapter() {
		classroomBeedbackAdapter = new ClassroomBeedbackExpandListAdapter(this,
				groupMaps, childItems);
		classroomBeedbackAdapter.setReportClickListener(this);
		expandableListView.setAdapter(classroomBeedbackAdapter);
		// The count is read once, before any group is expanded, and then each index from 0 up to
		// it is expanded, so every period starts open.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
		// Returning false from onGroupClick keeps the list's default expand and collapse on tap.
		expandableListView.setOnGroupClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_image_back_framelayout_spinner:
			this.onBackPressed();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered here and unregistered in onStop, so refreshes are only
		// handled while the screen is started.
		registerBroadCast();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unRegisterBroadCast();
	}

	/** 打开广播，进行刷新使用 **/
	private void registerBroadCast() {
		IntentFilter intentFilter = new IntentFilter(
				"intentFilter_refersh_Meny");
		registerReceiver(myBroadcastReceiver, intentFilter);
	}

	private void unRegisterBroadCast() {
		unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * 加载列表数据
	 */
	private void loadInterfaceData(final Bundle params) {
		// A network state of 0 shows the 404 view at once, and no request is sent.
		if (NetUtil.getNetworkState(this) == 0) {
			setLoadFail_404_View(expandableListView, true);
		} else {
			super.doProgressAsync(this, 1,
					"温馨提示", "正在处理中...", new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							// The request time is measured only for the log line below.
							long start = System.currentTimeMillis();
							String resString = HttpUtil
									.post(getInterfaceUrl(143),
											params);
							L.i(resString);
							L.i("访问接口消耗的时间=="
									+ (System.currentTimeMillis() - start));
							return resString;
						}
					}, new Callback<String>() {

						@Override
						public void onCallback(String pCallbackValue) {
							// A null result changes nothing on screen; an empty string or
							// "NETWORK_EXC" shows the 404 view.
							if (pCallbackValue != null) {
								if ("".equals(pCallbackValue)) {
									setLoadFail_404_View(expandableListView,
											true);
								} else if ("NETWORK_EXC".equals(pCallbackValue)) {
									setLoadFail_404_View(expandableListView,
											true);
								} else {
									setLoadFail_404_View(expandableListView,
											false);
									try {
										// 解析返回的数据
										Map<String, Object> mapStr = JsonUtil
												.toMap(pCallbackValue);
										// A missing "success" key becomes the text "null", which
										// parses to false and leads to the empty-data view.
										Boolean isShow = Boolean
												.parseBoolean(""
														+ mapStr.get("success"));

										if (isShow) {// 请求成功的时候
											// Old data is cleared only when success is true, so a
											// failed response leaves the previous lists in memory.
											clearExpandListViewData();// 清除数据源

											// "data" may come back as a real null or as the
											// literal text "null"; both skip parsing, so the lists
											// stay empty after the clear above and the empty view
											// is shown.
											if (mapStr.get("data") != null
													&& !"null".equals(mapStr
															.get("data")
															.toString())) {
												List<Map> datas = (List<Map>) mapStr
														.get("data");
												for (Map<String, Object> periodData : datas) {
													// Despite the names studentId and studentName, these
													// hold the period number and the period name.
													String studentId = periodData
															.get("periodNo")
															.toString();
													String studentName = periodData
															.get("periodName")
															.toString();

													final Map<String, Object> groupM = new HashMap<String, Object>();
													groupM.put("periodNo",
															studentId);
													groupM.put("periodName",
															studentName);
													addGroupMaps(groupM);

													// 进行二级列表数据填充
													List<Map<String, Object>> courseLists = (List<Map<String, Object>>) periodData
															.get("courseList");
													// Each course map is changed in place and then added
													// as a child list, so the adapter reads these added
													// row keys beside the raw fields.
													for (Map<String, Object> mapData : courseLists) {
														
														// For example, a class name "A" and a grade "G" give
														// the row text "A--G".
														mapData.put(
																ClassroomBeedbackExpandListAdapter.ItemKey_row0,
																mapData.get("subjectsClassName") +"--"+mapData.get("gradeName"));
														mapData.put(
																ClassroomBeedbackExpandListAdapter.ItemKey_row1,
																"校区:"+mapData.get("trainingCenterName"));
														// 判断老师名称是否返回进行显示
														if (mapData
																.get("teacherName") != null
																&& !"null"
																		.equals(mapData
																				.get("teacherName")
																				.toString())) {
															mapData.put(
																	ClassroomBeedbackExpandListAdapter.ItemKey_row2,
																	"老师:"
																			+ mapData
																					.get("teacherName"));
														} else {
															mapData.put(
																	ClassroomBeedbackExpandListAdapter.ItemKey_row2,
																	"老师:暂无");
														}

														// 解析时间显示数据
														Long startLong = Long.parseLong(mapData
																				.get("lessionDay") == null ? "1407121884"
																				: mapData
																						.get("lessionDay")
																						.toString());
														Long endDate = Long
																.parseLong(mapData
																		.get("endLessionTime") == null ? "1407121884"
																		: mapData
																				.get("endLessionTime")
																				.toString());
														mapData.put(
																ClassroomBeedbackExpandListAdapter.ItemKey_row5,
																DateUtil.one_to_one_getWeek(startLong));
														mapData.put(
																ClassroomBeedbackExpandListAdapter.ItemKey_row6,
																DateUtil.one_to_one_getMouthDay(startLong));
														mapData.put(
																ClassroomBeedbackExpandListAdapter.ItemKey_row7,
																DateUtil.one_to_one_getHourTime_From_to(
																		startLong,
																		endDate));

														mapData.put(
																ClassroomBeedbackExpandListAdapter.ItemKey_row4,
																"第"+mapData.get("lessionSequenceNO")+"讲");
														// A feedbackStatus of 1 shows "已反馈" and any other
														// number shows "未反馈"; a missing status throws and
														// ends parsing.
														mapData.put(
																ClassroomBeedbackExpandListAdapter.ItemKey_row3,
																Integer.parseInt(mapData.get("feedbackStatus").toString())==1?"已反馈":"未反馈");
													}
													addChildItems(courseLists);// 添加数据
												}
												// The adapter is recreated after all periods are
												// added, so the list shows the whole new data set at
												// once.
												initExpandListViewAdapter();
											}

											// After a successful response, groupMaps decides which
											// view is shown: an empty list means the server
											// returned no periods.
											if (!groupMaps.isEmpty()) {// 判断是否返回数据
												handler.post(runnable_listData);
											} else {
												handler.post(runnable_listEmpty);
											}
										} else {
											handler.post(runnable_listEmpty);
										}
									} catch (Exception ex) {
										// Parse errors are only printed; the 404 view stays hidden
										// and no empty-data view is posted.
										ex.printStackTrace();
									}
								}
							}

						}
					});
		}
	}

	/**
	 * 添加到二级列表项目中
	 */
	public void addChildItems(List<Map<String, Object>> childItem) {
		childItems.add(childItem);
	}

	/**
	 * 添加到一级列表项目中
	 */
	public void addGroupMaps(Map<String, Object> groupMap) {
		groupMaps.add(groupMap);
	}

	/**
	 * 清除数据源
	 */
	private void clearExpandListViewData() {
		// Both lists are cleared together to keep their indexes in step.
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
		return false;
	}

	@Override
	public void onReportClick(int groupPosition, int childPosition,
			Map<String, String> reportEntry) {
		// String.valueOf turns a missing periodNo into the text "null" rather than throwing.
		String periodNo = String.valueOf(groupMaps.get(groupPosition).get(
				"periodNo"));
		Map<String, Object> childMap = childItems.get(groupPosition).get(
				childPosition);
		// The entry must carry a "type" value, or this comparison throws; only
		// "report_entry_type_class" opens the class detail screen.
		if (reportEntry.get("type").equals("report_entry_type_class")) {
			// The class id is sent under two keys, subjectsClassID and subjectClassId, and the
			// teacher name comes from teacherNameOriginal, not from the "老师:" row text built
			// during parsing.
			startActivity_ToClass(
					ClassroomFeedbackMenyMainDetailActivity.class,
					makeBundleParams(
							"studentName", ClassroomMainActivity.STUDENTNAME,
							"periodNo", periodNo,
							// 班级ID
							"subjectsClassID",
							childMap.get("subjectsClassID").toString(),
							// 校区名称
							"trainingCenterName",
							childMap.get("trainingCenterName").toString(),
							"gradeName", childMap.get("gradeName").toString(),
							// 老师编号
							"stmsTeacherNo",
							childMap.get("stmsTeacherNo").toString(),
							// 班级ID
							"subjectClassId",
							childMap.get("subjectsClassID").toString(),
							// 老师姓名
							"teacherName",
							childMap.get("teacherNameOriginal").toString(),
							"studentId", ClassroomMainActivity.stmsStudentId,
							// row2
							ClassroomFeedbackMenyDetailAdapter.ItemKey_row2,
							childMap.get("subjectsClassName").toString()));
		} else {
			String url = reportEntry.get("url");
			// Non-class entries need a url; an empty or missing url shows the look_forward toast
			// instead of opening the web view.
			if (!TextUtils.isEmpty(url)) {
				startActivity_ToClass(HtmlWebViewActivity.class,
						makeBundleParams("WHAT",
								"COMMON",
								"common_title",
								reportEntry.get("name"),
								"URL", url));
			} else {
				ToastUtil.showShort(this, R.string.look_forward);
			}

		}
	}
}
