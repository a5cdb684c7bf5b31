/*
 * Shows a student's course schedule for a date range as swipeable week pages, each with seven day
 * headers and a grid of 42 course cells. onCreate computes the range and header titles, then
 * queryInterfaceData posts studentId, startDate and endDate through doProgressAsync. The reply
 * callback parses the JSON, rebuilds the static CourseSubjectUtil.pageviewGridViewData and
 * pageviewGridMap from each record, and only then calls initView, which reads those maps. Tapping
 * a cell looks up its record in pageviewGridMap and shows the details in a dialog. A broadcast
 * receiver, live between onStart and onStop, reloads the titles and repeats the query.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zy.fmc.adapter.CourseTwoDayAdapter;
import com.zy.fmc.adapter.FacePageAdeapter;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.CourseSubjectUtil;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.DialogUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseOneWeekActivity extends BaseActivity {

	private Handler handler = new Handler();

	/**
	 * Header titles, one map per day, read in initView at index (page - 1) * 7 + column - 1, so
	 * the list must hold at least seven entries for every page built.
	 */
	private List<Map> dayweekList;
	private Date firstDateBefore;// let first date
	private Date endDateBefore;// let end date
	/**
	 * The page count is diff_day / 7 with integer division: 35 gives five pages, 34 gives four.
	 */
	private int diff_day;// days between first and end date
	/**
	 * Compared with each header's row1 text to pick out today's cell, so it must be built in the
	 * same text form as those titles.
	 */
	private String mouthDayString;
	private ViewPager viewPager;
	private List<View> listViews;
	private GridView gridview;

	// gridview data
	private ArrayList<HashMap<String, Object>> allData_gridlists = new ArrayList<HashMap<String, Object>>();
	private int width;
	private TextView course_one_week_year;
	/**
	 * Lets the anonymous listener and callbacks pass this activity where their own this would be
	 * the inner object.
	 */
	private Activity selfActivity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_course_one_week);
		// Get the width
		width = (DialogUtil.getScreenWidth(this) - 50) / 7;
		// get date
		initDateTime();
	}

	// load date
	private void initDateTime() {
		mouthDayString = DateUtil.getMouthAndDay_toSetDay(new Date());
		// 获取本月第一天
		this.firstDateBefore = DateUtil.getMouthFirstDay_andFirstWeek();
		// 获取本月最后一天
		this.endDateBefore = DateUtil.getMouthEndDay_andEndWeek();
		// get the date different of days
		diff_day = DateUtil.dateDiff(this.endDateBefore, this.firstDateBefore);
		// Titles are loaded before the query starts because initView, run from the reply callback,
		// indexes into them.
		this.dayweekList = CourseSubjectUtil.getSourseTwoDayTitle();
		course_one_week_year = (TextView) findViewById(R.id.course_one_week_year);
		course_one_week_year.setText("" + DateUtil.getYearForStr());
		// 起始与结束日期查询本月数据
		queryInterfaceData();
	}

	// Input query interface data
	private void queryInterfaceData() {
		// Arguments are alternating names and values, with both dates formatted by format_Y_M_D.
		// The range is fixed in initDateTime, so a broadcast refresh asks for the same range
		// again.
		Bundle bundle = makeBundleParams("studentId",
				CourseSubjectActivity.getStudentIdString(), "startDate",
				DateUtil.format_Y_M_D.format(firstDateBefore), "endDate",
				DateUtil.format_Y_M_D.format(endDateBefore));
		testAsyncTask(bundle);
	}

	// Initializing the view
	@SuppressWarnings("unchecked")
	private void initView() {
		// initView runs again after every refresh, so the collected cells are cleared first
		// instead of piling up across runs.
		if(!allData_gridlists.isEmpty()){
			allData_gridlists.clear();
		}
		// A new page list, and at the end a new adapter, replace the old pages on each run.
		listViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.activity_course_one_week_viewpage);
		// One page per full week in diff_day; days past the last multiple of seven get no page.
		for (int j = 1; j <= (diff_day / 7); j++) {
			View page = LayoutInflater.from(this).inflate(
					R.layout.course_one_week_viewpage_item, null);
			TextView course_one_week_textView1 = (TextView) page
					.findViewById(R.id.course_one_week_textView1);
			TextView course_one_week_textView2 = (TextView) page
					.findViewById(R.id.course_one_week_textView2);
			TextView course_one_week_textView3 = (TextView) page
					.findViewById(R.id.course_one_week_textView3);
			TextView course_one_week_textView4 = (TextView) page
					.findViewById(R.id.course_one_week_textView4);
			TextView course_one_week_textView5 = (TextView) page
					.findViewById(R.id.course_one_week_textView5);
			TextView course_one_week_textView6 = (TextView) page
					.findViewById(R.id.course_one_week_textView6);
			TextView course_one_week_textView7 = (TextView) page
					.findViewById(R.id.course_one_week_textView7);
			// Modify the page header data
			for (int k = 1; k < 8; k++) {
				// Picks this day's title: page 2, column 3 reads index (2 - 1) * 7 + 3 - 1 = 9.
				Map map = this.dayweekList.get(((j - 1) * 7 + k - 1));
				// Each of the seven branches does the same for its own header cell: row1 and row2
				// joined by a newline, blue #007aff when row1 equals mouthDayString, otherwise
				// #dae7ef.
				if (k == 1) {
					course_one_week_textView1.setText(""+map.get(CourseTwoDayAdapter.ItemKey_row1) + "\n"
							+ map.get(CourseTwoDayAdapter.ItemKey_row2));
					//当天变色
					if(mouthDayString.equals(map.get(CourseTwoDayAdapter.ItemKey_row1).toString())){
						course_one_week_textView1.setBackgroundColor(Color.parseColor("#007aff"));
					}
					else{
						course_one_week_textView1.setBackgroundColor(Color.parseColor("#dae7ef"));
					}
				} else if (k == 2) {
					course_one_week_textView2.setText(""+map.get(CourseTwoDayAdapter.ItemKey_row1) + "\n"
							+ map.get(CourseTwoDayAdapter.ItemKey_row2));
					//当天变色
					if(mouthDayString.equals(map.get(CourseTwoDayAdapter.ItemKey_row1).toString())){
						course_one_week_textView2.setBackgroundColor(Color.parseColor("#007aff"));
					}
					else{
						course_one_week_textView2.setBackgroundColor(Color.parseColor("#dae7ef"));
					}
				} else if (k == 3) {
					course_one_week_textView3.setText(""+map.get(CourseTwoDayAdapter.ItemKey_row1) + "\n"
							+ map.get(CourseTwoDayAdapter.ItemKey_row2));
					//当天变色
					if(mouthDayString.equals(map.get(CourseTwoDayAdapter.ItemKey_row1).toString())){
						course_one_week_textView3.setBackgroundColor(Color.parseColor("#007aff"));
					}
					else{
						course_one_week_textView3.setBackgroundColor(Color.parseColor("#dae7ef"));
					}
				} else if (k == 4) {
					course_one_week_textView4.setText(""+map.get(CourseTwoDayAdapter.ItemKey_row1) + "\n"
							+ map.get(CourseTwoDayAdapter.ItemKey_row2));
					//当天变色
					if(mouthDayString.equals(map.get(CourseTwoDayAdapter.ItemKey_row1).toString())){
						course_one_week_textView4.setBackgroundColor(Color.parseColor("#007aff"));
					}
					else{
						course_one_week_textView4.setBackgroundColor(Color.parseColor("#dae7ef"));
					}
				} else if (k == 5) {
					course_one_week_textView5.setText(""+map.get(CourseTwoDayAdapter.ItemKey_row1) + "\n"
							+ map.get(CourseTwoDayAdapter.ItemKey_row2));
					//当天变色
					if(mouthDayString.equals(map.get(CourseTwoDayAdapter.ItemKey_row1).toString())){
						course_one_week_textView5.setBackgroundColor(Color.parseColor("#007aff"));
					}
					else{
						course_one_week_textView5.setBackgroundColor(Color.parseColor("#dae7ef"));
					}
				} else if (k == 6) {
					course_one_week_textView6.setText(""+map.get(CourseTwoDayAdapter.ItemKey_row1) + "\n"
							+ map.get(CourseTwoDayAdapter.ItemKey_row2));
					//当天变色
					if(mouthDayString.equals(map.get(CourseTwoDayAdapter.ItemKey_row1).toString())){
						course_one_week_textView6.setBackgroundColor(Color.parseColor("#007aff"));
					}
					else{
						course_one_week_textView6.setBackgroundColor(Color.parseColor("#dae7ef"));
					}
				} else if (k == 7) {
					course_one_week_textView7.setText(""+map.get(CourseTwoDayAdapter.ItemKey_row1) + "\n"
							+ map.get(CourseTwoDayAdapter.ItemKey_row2));
					//当天变色
					if(mouthDayString.equals(map.get(CourseTwoDayAdapter.ItemKey_row1).toString())){
						course_one_week_textView7.setBackgroundColor(Color.parseColor("#007aff"));
					}
					else{
						course_one_week_textView7.setBackgroundColor(Color.parseColor("#dae7ef"));
					}
				}
				
			}
			
			
			
			ArrayList<HashMap<String, Object>> gridlists = new ArrayList<HashMap<String, Object>>();
			// Each page reads its own 42 consecutive grid slots starting at (j - 1) * 42, so page
			// 2 covers slots 42 to 83; a slot with no entry shows an empty string.
			for (int i = 0; i < 42; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				Object obj = CourseSubjectUtil.pageviewGridViewData.get((j - 1)
						* 42 + i);
				map.put("value", (obj == null ? "" : obj.toString()));
				gridlists.add(map);
			}
			gridview = (GridView) page.findViewById(R.id.course_one_week_gridView);
			// The single "value" key of each cell map is bound to the item's text view.
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, gridlists,
					R.layout.course_one_week_gridview_item, new String[] { "value" },
					new int[] { R.id.course_one_week_gridview_item_textview1 });
			gridview.setAdapter(simpleAdapter);
			listViews.add(page);
			
			//gridviewbanding
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The page comes from the pager's current item and the cell from id, which
					// SimpleAdapter reports equal to the position; the key is their sum as text,
					// so page index 1, cell 5 looks up "47".
					int item=viewPager.getCurrentItem();
					if (CourseSubjectUtil.pageviewGridMap != null&& CourseSubjectUtil.pageviewGridMap.get(""+(item*42+id)) != null) {
						Map map = CourseSubjectUtil.pageviewGridMap.get(""+(item*42+id));
						String maptishi = "";
						if (map.get("courseName") != null) {
							maptishi += "课程一:" + map.get("courseName")+"\n";
						} 
						if (map.get("gradeName") != null) {
							maptishi += "年级:"+ (map.get("gradeName") == null ? "暂无":map.get("gradeName").toString()) + "\n";
						}
						// Unlike the other lines, the teacher line is added without a presence
						// check, and teacherType is read with toString.
						maptishi += "老师:"+ DateUtil.one_to_one_getHourTime_From_to("" + map.get("teacherName"),map.get("teacherType").toString(), 1.1) + "\n";

						if (map.get("schoolAreaName") != null) {
							// Area and room are joined and then every "null" text is removed, so
							// area "A" with no room gives "Anull" and then "A".
							maptishi += "地点:"+ (map.get("schoolAreaName") == null ? "暂无":map.get("schoolAreaName").toString()+ map.get("lessonRoom")).replace("null", "")+ "\n";
						}
						// Both times are stored as millisecond numbers in text; a missing value
						// turns into "null" and Long.parseLong throws.
						Date endTimeDate = new Date(Long.parseLong(""+ map.get(CourseSubjectUtil._ENDTIME)));
						Date startDatteDate = new Date(Long.parseLong(""+ map.get(CourseSubjectUtil._STARTTIME)));
						maptishi += "时间:"+ CourseSubjectUtil.format_md.format(startDatteDate)+ "-"+ CourseSubjectUtil.format_md.format(endTimeDate);
						// A non-null ISDOUBLE marks a second course in the same cell; its lines,
						// read from the keys ending in _2, follow a blank line in the same dialog.
						if (map.get("ISDOUBLE") != null) {
							maptishi+="\n\n";
							if (map.get("courseName_2") != null) {
								maptishi += "课程二:" + map.get("courseName_2")+"\n";
							} 
							if (map.get("gradeName_2") != null) {
								maptishi += "年级:"+ (map.get("gradeName_2") == null ? "暂无":map.get("gradeName_2").toString()) + "\n";
							}
							maptishi +="老师:"+ DateUtil.one_to_one_getHourTime_From_to("" + map.get("teacherName_2"),map.get("teacherType_2").toString(), 1.1) + "\n";

							if (map.get("schoolAreaName_2") != null) {
								// As for the first course, the room is read from its own key and a
								// "null" text is removed.
								maptishi += "地点:"+ (map.get("schoolAreaName_2") == null ? "暂无":map.get("schoolAreaName_2").toString()+ map.get("lessonRoom_2")).replace("null", "")+ "\n";
							}
							Date endTimeDate_2 = new Date(Long.parseLong(""+ map.get("endDate_2")));
							Date startDatteDate_2 = new Date(Long.parseLong(""+ map.get("startDate_2")));
							maptishi += "时间:"+ CourseSubjectUtil.format_md.format(startDatteDate_2)+ "-"+ CourseSubjectUtil.format_md.format(endTimeDate_2);
							}
							// Shown for both single and double cells.
							getMessageDialog(selfActivity, maptishi).show();
					} 
					else {
						ToastUtil.showLong(selfActivity, "没有详细课程信息");
					}
				}
			});
			
			allData_gridlists.addAll(gridlists);
		}
		// The pages become the pager's content, and the pager then jumps to the page
		// CourseSubjectUtil works out from today's month and day.
		FacePageAdeapter facePageAdeapter = new FacePageAdeapter(listViews);
		viewPager.setAdapter(facePageAdeapter);
		viewPager.setCurrentItem(CourseSubjectUtil.getViewPageNumberFromDay(CourseSubjectUtil.format_m_d.format(new Date())));
	}

	// Query data through the interface display
	private void testAsyncTask(final Bundle _bundle) {
		// 判断网路是否正常
		if (NetUtil.getNetworkState(this) == 0) {
			// 当前无网络连接
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			// Runs the request behind a progress dialog: the first step does nothing, the second
			// posts the bundle to getInterfaceUrl(8) and returns the raw reply, and the third
			// handles that reply.
			super.doProgressAsync(this, 1, "温馨提示", "正在努力处理中...",
					new CallEarliest<String>() { // 任务执行前调用

						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() { // 任务运行

						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							String resString = HttpUtil.post(
									getInterfaceUrl(8),
									_bundle);
							L.i(resString);
							return resString;
						}
					}, new Callback<String>() { // 任务执行后调用

						@Override
						public void onCallback(String pCallbackValue) {
							// A null reply is dropped without a message; an empty one or the
							// "NETWORK_EXC" marker gets its own toast; anything else is parsed as
							// JSON.
							if (pCallbackValue != null) {
								if ("".equals(pCallbackValue)) {
									ToastUtil.showShort(selfActivity, "访问出错!");
								} else if ("NETWORK_EXC".equals(pCallbackValue)) {
									ToastUtil.showShort(selfActivity, "访问网络异常"
											+ Config.APP_HOST);
								} else {
									try {
										Map<String, Object> map = JsonUtil
												.toMap(pCallbackValue);
										// parseBoolean is true only for the text "true", ignoring
										// case; a missing success key throws and lands in the
										// catch below.
										boolean falg = Boolean.parseBoolean(map
												.get("success").toString());
										if (!falg) {
											// 错误信息
											ToastUtil
													.showShort(
															selfActivity,
															map.get("msg")
																	.toString());
										} else {
											List<Map> listsmap = (List<Map>) map
													.get("data");
											L.i("返回的数组大小=="
													+ listsmap.size());
											// Both static maps are replaced before the records are
											// added, so cells from an earlier query do not
											// survive; the two CourseSubjectUtil calls fill them
											// per record, and initView reads them afterwards.
											CourseSubjectUtil.pageviewGridViewData = new HashMap<Integer, Object>();
											CourseSubjectUtil.pageviewGridMap = new HashMap<String, Map>();
											for (Map lsMap : listsmap) {
												CourseSubjectUtil
														.getDataListView_ForCourseOneViewPage(lsMap);
												CourseSubjectUtil
														.getDataListView_ForCourseTwoSex(lsMap);
											}
											// 初始话数据设置
											initView();
										}
									}

									catch (Exception e) {
										// Covers initView too, since it runs inside the try, so a
										// failure while building pages also shows this toast.
										ToastUtil
												.showShort(selfActivity, "解析数据异常");
									}
								}
							}
						}
					});
		}
	}

	// 所有广播
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the titles and re-queries; the reply then rebuilds all pages through
			// initView.
			if (intent.getAction().equals("BROADCAST_ONE_TWO_REFERSH")) {
				//更新日历数据
				CourseOneWeekActivity.this.dayweekList = CourseSubjectUtil.getSourseTwoDayTitle();
				queryInterfaceData();
			}
		}
	};
	// 注册广播
	private void registerBroadCast() {
		// Registered in onStart and removed in onStop, so refreshes only arrive while the activity
		// is visible; the two calls must stay paired, as unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		IntentFilter intentFilter = new IntentFilter("BROADCAST_ONE_TWO_REFERSH");
		registerReceiver(myBroadcastReceiver, intentFilter);
	}

	// 注销广播
	private void unRegisterBroadCast() {
		unregisterReceiver(myBroadcastReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册广播
		registerBroadCast();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 注销广播
		unRegisterBroadCast();
	}
	
	/**
	 * Builds but does not show the details dialog: the help layout in MenuDialogStyle, centred,
	 * with the screen width written into the window attributes, the confirm button hidden and the
	 * cancel button dismissing it; the caller calls show.
	 */
	public Dialog getMessageDialog(final Activity context,String promtyMsg){
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.common_menu_dialog_help_layout, null);
        final Dialog dialog = new Dialog(context,R.style.MenuDialogStyle);
        dialog.setContentView(view);
        // 获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenW=DialogUtil.getScreenWidth(context);
        lp.width =screenW;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.MenuDialogAnimation);
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭对话框
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_exit_comfirm).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.common_menu_textview)).setText(promtyMsg);
        return dialog;
    }
	
}
