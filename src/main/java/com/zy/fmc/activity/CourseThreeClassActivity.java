/*
 * Shows a student's class schedule in two steps. onCreate requests the student's class options for
 * the spinner, and each spinner selection requests that option's lesson list for the ListView.
 * Both requests go through doAsync: the HTTP post runs in call(), and the response string is
 * handed to onCallback. There, "" and "NETWORK_EXC" are treated as failures, and any other text is
 * parsed as JSON with a "success" flag and a "data" list. spinneritems holds the option maps the
 * listener reads by position, and listmap is the row list shared with the adapter.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zy.fmc.adapter.CourseThreeClassAdapter;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * description: 两级页,班级排课
 */
public class CourseThreeClassActivity extends BaseActivity {
	private ListView listview;
	/**
	 * Backing list handed to the adapter in initData; it is refilled in place, never reassigned,
	 * so the adapter keeps seeing the current rows.
	 */
	private List listmap = new ArrayList();
	private CourseThreeClassAdapter courseThreeClassAdapter;
	private TextView course_3_class_textView;

	private SpinerPopWindow mSpinerPopWindow;
	private Spinner spinner;
	/**
	 * Option maps from the spinner request; each needs businessType plus the keys the selection
	 * listener reads for that type.
	 */
	private List<Map<String, Object>> spinneritems = new ArrayList<Map<String, Object>>();

	/**
	 * Footer row added in initView; it is set to 0 (View.VISIBLE) while a request runs and to 4
	 * (View.INVISIBLE) when it is done.
	 */
	private View moreView = null;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_course_3_class_listview);
		initView();
		initData();
		// studentId is read from CourseSubjectActivity's static getter, here and again on each
		// spinner selection.
		Bundle params = makeBundleParams("studentId" , CourseSubjectActivity.getStudentIdString());
		loadSpinnerInterfaceData(params);
	}

	private void initView() {
		course_3_class_textView = (TextView) findViewById(R.id.course_3_class_textView);

		listview = (ListView) findViewById(R.id.activity_layout_course_3_class_listview);
		moreView = getLayoutInflater().inflate(
				R.layout.frame_common_moredata, null);
		listview.addFooterView(moreView);

		spinner = (Spinner) findViewById(R.id.spinner_course_class);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes spinneritems directly, which lines up because initSpinner
				// builds the spinner adapter from that same list.
				Map map = spinneritems.get(position);
				// businessType "1" queries by courseNo and labels the header with campus and
				// grade; any other value queries by gradeNo and topCourseNo and shows the head
				// teacher.
				if(map.get("businessType").toString().equals("1")){//class,
					loadInterfaceData(1, makeBundleParams("studentId" , CourseSubjectActivity.getStudentIdString(),"courseNo",map.get("courseNo").toString()));
					course_3_class_textView.setText("校区:" + map.get("schoolAreaName") + "   年级:" + map.get("gradeName").toString());
				}else{
					loadInterfaceData(0, makeBundleParams("studentId" , CourseSubjectActivity.getStudentIdString(),"gradeNo",map.get("gradeNo").toString(),"topCourseNo",map.get("topCourseNo").toString()));
					course_3_class_textView.setText("班主任:" + map.get("classTeacherName").toString());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initData() {
		Map map = new HashMap();
		courseThreeClassAdapter = new CourseThreeClassAdapter(this, listmap);
		listview.setAdapter(courseThreeClassAdapter);
	}
	
	/**
	 * 获取 spinner 数据，根据businessType 区分相应的查询
	 * @param bundle
	 */
	private void loadSpinnerInterfaceData(final Bundle bundle) {
		// 首先要联网
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			// The footer is switched to visible only if it is currently invisible.
			if (moreView.getVisibility() == 4) {
				moreView.setVisibility(0);
			}
			if (!spinneritems.isEmpty())
				spinneritems.clear();
			
			super.doAsync(this, new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
					
				}
			}, new Callable<String>() {
				@Override
				public String call() throws Exception {
					String resString = "";
					long start = System.currentTimeMillis();
					// Interface 9 returns the spinner options; interfaces 10 and 11 are used by
					// loadInterfaceData.
					resString = HttpUtil.post(getInterfaceUrl(9), bundle);
					L.i(resString);
					System.out.println("访问接口消耗的时间=="
							+ (System.currentTimeMillis() - start));
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {

					// The footer is hidden on every reply, including failures and a false success
					// flag.
					moreView.setVisibility(4);
					if (null != pCallbackValue) {
						if ("".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问出错!");
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
						} else {
							Map<String, Object> mapStr = JsonUtil
									.toMap(pCallbackValue);
							// A reply without a "success" key makes toString throw, so every
							// parsed reply must carry it.
							if (Boolean.parseBoolean(mapStr.get("success")
									.toString())) {

								if (!spinneritems.isEmpty())
									spinneritems.clear();
								// The field now points at the parsed list, so the spinner needs a
								// new adapter built from it, which runnable_spinner provides.
								spinneritems = (List) mapStr.get("data");

								if (!spinneritems.isEmpty()) {
									// SimpleAdapter reads courseName from the maps when rows are
									// drawn, so the rename in the loop below still shows. For
									// example, a type "1" item with courseName "Math" and
									// gradeName "Grade 3" is listed as "Math Grade 3"; other items
									// keep their name.
									handler.post(runnable_spinner);
									for(Map<String,Object> MS:spinneritems){
										String businessType = ""+MS.get("businessType");
										if("1".equals(businessType)){
											MS.put("courseName", MS.get("courseName") + " " + MS.get("gradeName"));
										}else{
											MS.put("courseName", MS.get("courseName"));
										}
									}
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Setting a new adapter makes the Spinner select position 0, which fires onItemSelected and
	 * loads the first option's lessons without a tap.
	 */
	Runnable runnable_spinner = new Runnable() {
		public void run() {
			initSpinner(0);
		};
	};

	/**
	 * 
	 * @param type 为1 时按课程编号查询排课, 其他按年级和课程查询
	 * @param bundle 请求参数
	 */
	private void loadInterfaceData(final int type ,final Bundle bundle) {
		// 首先要联网
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			if (moreView.getVisibility() == 4) {
				moreView.setVisibility(0);
			}
			super.doAsync(this, new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
					
				}
			}, new Callable<String>() {
				@Override
				public String call() throws Exception {
					String resString = "";
					// Type 1 posts to interface 10 with courseNo; any other type posts to
					// interface 11 with gradeNo and topCourseNo. Both use the bundle built by the
					// spinner listener.
					if (type == 1) {// 排课
						resString = HttpUtil.post(getInterfaceUrl(10), bundle);
						L.i(resString);
					} else {
						resString = HttpUtil.post(getInterfaceUrl(11), bundle);
						L.i(resString);
					}
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					if (null != pCallbackValue) {
						if ("".equals(pCallbackValue)) {
							moreView.setVisibility(4);
							ToastUtil.showShort(self, "访问出错!");
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							moreView.setVisibility(4);
							ToastUtil.showShort(self, "访问网络异常" + Config.APP_HOST);
						} else {
							Map<String, Object> mapStr = JsonUtil
									.toMap(pCallbackValue);
							if (Boolean.parseBoolean(mapStr.get("success")
									.toString())) {
								// Cleared in place rather than replaced, because the adapter holds
								// this same list.
								if (!listmap.isEmpty())
									listmap.clear();

								List<Map> titleLists;
								if (type == 1) {// 排课
									titleLists = (List<Map>) mapStr.get("data");
								} else {
									titleLists = (List<Map>) mapStr.get("data");
								}
								// Each item must carry numeric startDate and endDate; a missing
								// value becomes the text "null" and Long.parseLong throws.
								for (Map map : titleLists) {
									if (type == 1) {// 排课
										// Row 1 shows the lecture number, e.g. lectureCount 3
										// becomes "第3讲". Rows 2 and 3 show the date with start-end
										// time and the weekday, both computed from the startDate
										// and endDate longs.
										map.put(CourseThreeClassAdapter.ItemKey_row1, "第" + map.get("lectureCount") + "讲");
										map.put(CourseThreeClassAdapter.ItemKey_row2, DateUtil.one_to_one_getYearMouthDay(Long.parseLong("" + map.get("startDate"))) + "  " + DateUtil.one_to_one_getHourTime_From_to(Long.parseLong("" + map.get("startDate")),Long.parseLong("" + map.get("endDate"))));
										map.put(CourseThreeClassAdapter.ItemKey_row3, DateUtil.one_to_one_getWeek(Long.parseLong("" + map.get("startDate"))));
									} else {
										// Same layout as type 1, except row 1 shows lesson hours,
										// e.g. lessonHour 2 becomes "2课时".
										map.put(CourseThreeClassAdapter.ItemKey_row1, map.get("lessonHour") + "课时");
										map.put(CourseThreeClassAdapter.ItemKey_row2, DateUtil.one_to_one_getYearMouthDay(Long.parseLong("" + map.get("startDate"))) + "  " + DateUtil.one_to_one_getHourTime_From_to(Long.parseLong("" + map.get("startDate")),Long.parseLong("" + map.get("endDate"))));
										map.put(CourseThreeClassAdapter.ItemKey_row3, DateUtil.one_to_one_getWeek(Long.parseLong("" + map.get("startDate"))));
									}
									listmap.add(map);
								}

								if (!listmap.isEmpty()) {
									courseThreeClassAdapter.refreshData();
								} else {
									// For an empty result, the empty view is attached and the
									// header text is cleared. The adapter is refreshed so the
									// cleared rows are dropped.
									courseThreeClassAdapter.refreshData();
									handler.post(runnable_listEmpty);
								}
								moreView.setVisibility(4);
							}
						}
					}
				}
			});
		}
	}



	/**
	 * Posted from the empty-result branch; attaches the layout's empty view so the list shows it
	 * while it has no rows, and blanks the header text set by the selection listener.
	 */
	Runnable runnable_listEmpty = new Runnable() {
		public void run() {
			listview.setEmptyView(self.findViewById(R.id.empty));
			course_3_class_textView.setText("");
		};
	};

	/**
	 * Builds a new SimpleAdapter over spinneritems showing each map's courseName; with a null or
	 * empty list it does nothing and the previous adapter stays.
	 */
	private void initSpinner(int checkIndex) {
		if (spinneritems != null && !spinneritems.isEmpty()) {
			SimpleAdapter simpleAdapter = new SimpleAdapter(this,
					spinneritems, R.layout.spinner_dropdown_item,
					new String[] { "courseName" },
					new int[] { R.id.spinner_item_value });
			spinner.setAdapter(simpleAdapter);
		}
	}

	/**
	 * Lets the anonymous callbacks and runnables pass the activity where `this` would mean the
	 * inner object.
	 */
	private Activity self = this;

}
