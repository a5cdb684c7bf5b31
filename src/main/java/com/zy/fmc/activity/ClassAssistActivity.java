/*
 * Shows the lessons and attendance for one child of the signed-in user, with a title-bar dropdown
 * for switching between children. onCreate reads the user config, then initView builds the child
 * list and picks the default child, then initData wires the list adapter. After that,
 * loadInterfaceData posts the child's id, turns each returned class or VIP record into display
 * rows in the shared listmap, and refreshes the adapter. Tapping a row opens one of two detail
 * screens, depending on the tag the loader put on that row.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ClassAssistAdapter;
import com.zy.fmc.adapter.OneToOneAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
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

public class ClassAssistActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

	/**
	 * Keyed by the "fullName" text, so a name that occurs twice keeps only its first map. Being a
	 * HashMap, its values iterate in hash order rather than insertion order.
	 */
	private Map<String, Map<String, Object>> spinner_listmap = new HashMap<String, Map<String, Object>>();
	private SpinerPopWindow mSpinerPopWindow;
	private UserConfigManager userConfigManager;
	private TextView title_bar_spinner_tvs;
	private FrameLayout title_image_back;
	private TextView title_text;
	private TextView one_to_one_listview_tishi;
	private ListView listview;
	/**
	 * The same list object is handed to the adapter in initData. It is cleared and refilled in
	 * place, so the adapter and the row-click handler always index the current rows.
	 */
	private List listmap = new ArrayList();
	private ClassAssistAdapter oneToOneAdapter;
	private Handler handler = new Handler();
	private Activity self = ClassAssistActivity.this;
	/**
	 * Stays null when the config holds no children; onCreate then shows the empty view instead of
	 * loading.
	 */
	private String student_Uid_String = null;

	public static final int CHECK_STATE_0_NOBEGIN = 0;// 未开始
	public static final int CHECK_STATE_1_CHUQIN = 1;// 出勤
	public static final int CHECK_STATE_2_CHIDAO = 2;// 迟到
	public static final int CHECK_STATE_3_QINGJIA = 3;// 请假
	public static final int CHECK_STATE_4_KUANGKE = 4;// 旷课
	public static final int FLAG_STATE_1_ZHENGCHANG = 1;// 正常
	public static final int FLAG_STATE_2_DIAORU = 2;  // 调入 
	public static final int FLAG_STATE_3_DIAOCHU = 3; // 调出
	public static final int FLAG_STATE_4_SHITING = 4; // 试听

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_class_assist_listview);
		// Must be set before initView, which reads the children lists from it.
		this.userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
		// initView must run first, because initData uses the listview it finds and the student id
		// it selects.
		initView();
		initData();
		if (student_Uid_String != null) {
			Bundle bundle = makeBundleParams("studentId", student_Uid_String);
			loadInterfaceData(bundle);
		} else {
			handler.post(runnable_listEmpty);
		}

	}

	private void initView() {
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
		title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.class_assist);
		initViewLoadFail();
		listview = (ListView) findViewById(R.id.class_assist_listview);
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);

		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		// Group "1" is read before group "2", so a name present in both keeps its group "1" entry.
		List<Map<String, Object>> classroomMap = this.userConfigManager.getACCOUNT_USER_CHILDREN_MAP("1");
		for (Map<String, Object> cm : classroomMap) {
			// Concatenating with "" turns a missing name into the text "null", so all unnamed
			// entries collapse under one key.
			String menber_idString = cm.get("fullName") + "";

			if (spinner_listmap.get(menber_idString) == null) {
				spinner_listmap.put(menber_idString, cm);
			}
		}
		List<Map<String, Object>> vipMap = this.userConfigManager.getACCOUNT_USER_CHILDREN_MAP("2");
		for (Map<String, Object> cm : vipMap) {
			String menber_idString = cm.get("fullName") + "";
			if (spinner_listmap.get(menber_idString) == null) {
				spinner_listmap.put(menber_idString, cm);
			}
		}
		if (spinner_listmap.size() > 0) {
			int childrenIndex = 0;
			int default_Uindex = 0;
			int u_index = 0;
			String defaultMemberId = FrameworkApplication.getUserDefaultMemberId();
			// Finds the position of the stored default member in value-iteration order. If nothing
			// matches, default_Uindex stays 0, so the first entry wins. For example, with three
			// children where the second matches, the position is 1.
			for (Map mSpinner : spinner_listmap.values()) {
				if (mSpinner != null && mSpinner.get("memberID") != null && defaultMemberId.equals(mSpinner.get("memberID").toString())) {
					default_Uindex = u_index;
					break;
				}
				u_index++;
			}
			// Walks the same unchanged map again, so positions match the first pass. Every child
			// is added to the dropdown, and only the entry at default_Uindex sets the title and
			// student id.
			for (Map m : spinner_listmap.values()) {
				SpinnerEntity sEntity = new SpinnerEntity(m.get("memberID") + "", m.get("fullName") + "");
				if (childrenIndex == default_Uindex) {
					title_bar_spinner_tvs.setText(m.get("fullName").toString());
					student_Uid_String = m.get("memberID") + "";
				}
				childrenIndex++;
				nameList.add(sEntity);
			}
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(nameList, 0);
			mSpinerPopWindow.setItemListener(this);
		}
	}

	private void initData() {
		Map oneToOneAdapterMap = new HashMap();
		oneToOneAdapter = new ClassAssistAdapter(this, listmap);
		listview.setAdapter(oneToOneAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes listmap directly, which is valid because the adapter was built
				// on that same list.
				Map _map = (Map) listmap.get(position);

				// "VIP" rows call toString on each of these fields, so each must be present in the
				// record. Any other tag goes to the class detail screen, which takes the subject
				// class id and the row-2 title text.
				if ("VIP".equals(_map.get("VIP_OR_STMS"))) {
					Bundle bundle = makeBundleParams("VISIBLE", "TRUE", "studentId", student_Uid_String, "trainingCenterNid", _map.get("trainingCenterNid").toString(), "gradeNid", _map.get("gradeNid").toString(),
							"subjectNid", _map.get("subjectNid").toString(), "planLessionCount", _map.get("planLessionCount").toString(), "reaminLessionCount", _map.get("reaminLessionCount").toString(),
							OneToOneAdapter.ItemKey_row2, _map.get(OneToOneAdapter.ItemKey_row2).toString());
					startActivity_ToClass(OneToOneClassDetailActivity.class, bundle);
				} else {
					startActivity_ToClass(ClassAssistDetailActivity.class, makeBundleParams("studentId", student_Uid_String, "subjectClassId", _map.get("subjectsClassID") + "", ClassAssistAdapter.ItemKey_row2,
							_map.get(ClassAssistAdapter.ItemKey_row2) + ""));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) {
			onBackPressed();
		} else if (v.getId() == R.id.title_bar_spinner_tvs) {
			if (mSpinerPopWindow != null) {
				// The dropdown is made twice as wide as the title text view and anchored below it.
				mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth() * 2);
				mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		}
	}

	@Override
	public void onItemClick(SpinnerEntity sn, View view) {
		// The chosen child is also saved as the default member, so the next initView preselects
		// it. Its id is then used to reload the list.
		if (mSpinerPopWindow != null) {
			title_bar_spinner_tvs.setText(sn.getItemValue());
			student_Uid_String = sn.getItemId();
			FrameworkApplication.setUserDefaultMemberId(this.student_Uid_String);
			Bundle bundle_ = makeBundleParams("studentId", sn.getItemId());
			loadInterfaceData(bundle_);
		}
	}

	/** 列表数据为空 */
	Runnable runnable_listEmpty = new Runnable() {

		@Override
		public void run() {
			setHideFooterResult();
		}
	};

	/**
	 * Hides the list and shows the load-fail area with the class-assist empty message.
	 */
	private void setHideFooterResult() {
		listview.setVisibility(View.GONE);
		setLoadFailVisible(true);
		setLoadFailTextView(R.string.loadf_tv_classassist_1);
	}

	/** 网络接口调用：班级辅导 */
	private void loadInterfaceData(Bundle bundle) {
		// With a network state of 0 no request is made and the failure view is shown. listmap is
		// left as it was.
		if (NetUtil.getNetworkState(this) == 0) {
			setLoadFail_404_View(listview, true);
		} else {
			// Cleared before each request so rows from the previous child are not mixed with the
			// new ones.
			if (!listmap.isEmpty()) {
				listmap.clear();
			}

			// The callable returns the raw response text, which becomes pCallbackValue in the
			// callback below. The CallEarliest step does nothing.
			super.doProgressAsync(self, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {

				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new ProgressCallable<String>() {

				@Override
				public String call(IProgressListener pProgressListener) throws Exception {
					long start = System.currentTimeMillis();
					// The bundle carries the "studentId" parameter built by the caller.
					String resString = HttpUtil.post(getInterfaceUrl(6), bundle);
					L.i(resString);
					L.i("访问接口消耗的时间==" + (System.currentTimeMillis() - start));
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					if (pCallbackValue != null) {
						// An empty response and "NETWORK_EXC" both show the failure view; a null
						// response changes nothing.
						if ("".equals(pCallbackValue)) {
							setLoadFail_404_View(listview, true);
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							setLoadFail_404_View(listview, true);
						} else {
							setLoadFail_404_View(listview, false);

							try {
								Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
								// A missing "success" becomes the text "null", which parses as
								// false and leads to the empty view.
								if (!Boolean.parseBoolean("" + mapStr.get("success"))) {
									handler.post(runnable_listEmpty);
								} else {

									if (mapStr.get("data") != null) {
										Map data = (Map) mapStr.get("data");

										// Skipped both when the key is absent and when its value
										// prints as "null".
										if (data.get("stms_attendance") != null && !"null".equals(data.get("stms_attendance").toString())) {
											Map stms_attendance = (Map) data.get("stms_attendance");
											if (stms_attendance.get("studentSubjectClssLastLessionFlagModel") != null) {
												List<Map> stms_FlagModel = (List<Map>) stms_attendance.get("studentSubjectClssLastLessionFlagModel");
												for (Map mapData : stms_FlagModel) {
													// "" plus a missing name gives "null", which is
													// replaced by the placeholder text.
													String teacherString = "" + mapData.get("teacherName");
													if ("null".equals(teacherString)) {
														teacherString = "暂无";
													}
													mapData.put(ClassAssistAdapter.ItemKey_row1, "老师:" + teacherString);
													mapData.put(ClassAssistAdapter.ItemKey_row2, mapData.get("subjectsClassName") + "(" + mapData.get("gradeName") + ")");
													mapData.put(ClassAssistAdapter.ItemKey_row3, mapData.get("trainingCenterName") + "");

													// lessionDay and endLessionTime are parsed as longs
													// and passed to DateUtil for the weekday, month-day
													// and from-to rows. A missing value parses "null"
													// and throws. The catch below then ends processing:
													// rows already added remain, but the adapter is not
													// refreshed.
													Long dateLong = Long.parseLong(mapData.get("lessionDay") + "");
													Long endLessionTime = Long.parseLong(mapData.get("endLessionTime") + "");

													mapData.put(ClassAssistAdapter.ItemKey_row6, DateUtil.one_to_one_getWeek(dateLong));
													mapData.put(ClassAssistAdapter.ItemKey_row7, DateUtil.one_to_one_getMouthDay(dateLong));
													mapData.put(ClassAssistAdapter.ItemKey_row8, DateUtil.one_to_one_getHourTime_From_to(dateLong, endLessionTime));

													// checkInState and flag must both parse as ints.
													// row11 keeps the raw check-in state as text next to
													// the formatted status in row9.
													mapData.put(ClassAssistAdapter.ItemKey_row9, DateUtil.checkInState(Integer.parseInt(mapData.get("checkInState") + ""), Integer.parseInt(mapData.get("flag") + ""), true));
													mapData.put(ClassAssistAdapter.ItemKey_row10, "第" + mapData.get("lessionSequenceNO") + "讲");
													mapData.put(ClassAssistAdapter.ItemKey_row11, mapData.get("checkInState") + "");
													// This tag is what the row-click handler checks to
													// choose the detail screen.
													mapData.put("VIP_OR_STMS", "STMS");
													listmap.add(mapData);
												}
											}
										}
										// VIP records fill the same row keys from different
										// fields: timeFrom/timeTo, subjectName, isAttended and
										// lessionCount. They are appended after the class rows, so
										// class lessons come first in the list.
										if (data.get("vip_attendance") != null && !"null".equals(data.get("vip_attendance").toString())) {
											Map vip_attendance = (Map) data.get("vip_attendance");
											if (vip_attendance.get("arrangementDetailModel") != null) {
												List<Map> arrangementDetailModel = (List<Map>) vip_attendance.get("arrangementDetailModel");
												for (Map mapData : arrangementDetailModel) {
													String teacherString = "" + mapData.get("teacherName");
													if ("null".equals(teacherString)) {
														teacherString = "暂无";
													}
													mapData.put(ClassAssistAdapter.ItemKey_row1, "老师:" + teacherString);
													mapData.put(ClassAssistAdapter.ItemKey_row2, mapData.get("subjectName") + "(" + mapData.get("gradeName") + ")");
													mapData.put(ClassAssistAdapter.ItemKey_row3, mapData.get("trainingCenterName") + "");

													Long dateLong = Long.parseLong(mapData.get("timeFrom") + "");
													Long endLessionTime = Long.parseLong(mapData.get("timeTo") + "");

													mapData.put(ClassAssistAdapter.ItemKey_row6, DateUtil.one_to_one_getWeek(dateLong));
													mapData.put(ClassAssistAdapter.ItemKey_row7, DateUtil.one_to_one_getMouthDay(dateLong));
													mapData.put(ClassAssistAdapter.ItemKey_row8, DateUtil.one_to_one_getHourTime_From_to(dateLong, endLessionTime));

													mapData.put(ClassAssistAdapter.ItemKey_row9, DateUtil.getIsAttended(Integer.parseInt(mapData.get("isAttended") + ""), true));
													mapData.put(ClassAssistAdapter.ItemKey_row10, mapData.get("lessionCount") + "课时");
													mapData.put(ClassAssistAdapter.ItemKey_row11, mapData.get("isAttended") + "");
													mapData.put("VIP_OR_STMS", "VIP");
													listmap.add(mapData);
												}
											}
										}
									}
									// The adapter is refreshed only when at least one row was
									// built; otherwise the empty view is shown.
									if (!listmap.isEmpty()) {
										oneToOneAdapter.refreshData();
									} else {
										handler.post(runnable_listEmpty);
									}

								}
							} catch (Exception ex) {
								// Any cast or parse failure is only printed; the screen keeps
								// whatever state it had.
								ex.printStackTrace();
							}
						}
					}
				}
			});
		}
	}

}
