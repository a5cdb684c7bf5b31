/*
 * Shows one student's lectures in a class with each lecture's feedback status, filters them, and
 * opens a lecture's classroom report in HtmlWebViewActivity. onCreate reads the intent extras,
 * builds the title bar and the three-entry filter popup, binds the adapter to listmap, then posts
 * studentId, subjectClassId and periodNo to load the lecture list. The response callback adds
 * display fields to each lecture map and files it into All_ttended plus either Attended or
 * noAttended, then copies All_ttended into listmap. A filter choice refills listmap from one of
 * those lists, and a row or exam tap goes through gotoReport, which builds the report URL.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ClassroomFeedbackMenyDetailAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.PreferenceUtils;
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
 * 课堂反馈主详细菜单界面Activity
 */
public class ClassroomFeedbackMenyMainDetailActivity extends BaseActivity implements View.OnClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener, ClassroomFeedbackMenyDetailAdapter.OnExamEntryClickListener,
		android.widget.AdapterView.OnItemClickListener {
	private FrameLayout title_image_back;
	private ScrollView classroom_feedback_scrollview;
	private TextView title_bar_spinner_tvs;
	private TextView title_text;

	/**
	 * Item ids of the filter popup entries; onItemClick(SpinnerEntity) compares getItemId against
	 * these to pick which backing list refills listmap.
	 */
	private static final String ENTITY_ALL = "1";
	private static final String ENTITY_ATTEND = "2";
	private static final String ENTITY_NOATTEND = "3";

	private SpinerPopWindow mSpinerPopWindow;
	private SpinerPopWindow spinerPopWindow;
	private Bundle extras;
	private String subjectsClassName;// 班级课程名称

	private ListView listview;
	/**
	 * The adapter is built on this list instance, so it is only cleared and refilled, never
	 * reassigned; list positions passed to onItemClick and gotoReport index into it and so refer
	 * to the currently filtered rows.
	 */
	private List<Map> listmap = new ArrayList<Map>();
	/**
	 * Backing lists filled from the load response: every lecture goes into All_ttended and into
	 * exactly one of Attended or noAttended, chosen by its hasFeedback value.
	 */
	private List<Map> All_ttended = new ArrayList<Map>();
	private List<Map> Attended = new ArrayList<Map>();// 已反馈
	private List<Map> noAttended = new ArrayList<Map>();// 未反馈
	private ClassroomFeedbackMenyDetailAdapter classroomFeedbackMenyDetailAdapter;
	private LinearLayout linearLayout_baogaoshu;
	private Activity self = this;
	private Handler handler = new Handler();

	private String trainingCenterName;
	private String gradeName;
	private String studentName;
	private String teacherName;
	private String stmsTeacherNo;

	private boolean hasPeriodReport = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classroom_beedback_meny_main);

		extras = getIntent().getExtras();

		if (null != extras) {
			trainingCenterName = extras.getString("trainingCenterName");
			gradeName = extras.getString("gradeName");
			studentName = extras.getString("studentName");
			teacherName = extras.getString("teacherName");
			stmsTeacherNo = extras.getString("stmsTeacherNo");

		}

		initView();
		initData();

		// Both values must be present in the extras, because toString is called on them without a
		// null check.
		final CharSequence studentId = extras.getCharSequence("studentId");
		final CharSequence subjectClassId = extras.getCharSequence("subjectClassId");
		Bundle bundle = makeBundleParams("studentId", studentId.toString(), "subjectClassId", subjectClassId.toString(),
				"periodNo", getIntent().getStringExtra("periodNo"));
		loadInterfaceData(bundle);

	}

	/**
	 * Opens the report directly for a row whose examList has zero or one entry, using exam index
	 * 0; rows with more exams, or with no examList at all, are not opened here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击报告书子条目时触发
		List examList = (List) listmap.get(position).get("examList");
		if (examList != null && examList.size() <= 1) {
			gotoReport(position, 0);
		}
	}

	@Override
	public void onReportClick(int groupPosition, int reportEntry) {
		gotoReport(groupPosition, reportEntry);
	}

	/**
	 * 跳转至本讲课堂报告
	 *
	 * @param groupPosition
	 *            讲次在列表中的位置
	 * @param reportEntry
	 *            考试条目的下标
	 */
	private void gotoReport(int groupPosition, int reportEntry) {

		Map map = listmap.get(groupPosition);
		List<Map<String, Object>> examList = (List<Map<String, Object>>) map.get("examList");

		// String.valueOf of a missing key gives "null", which Boolean.valueOf reads as false, so
		// absent flags count as false; canShare uses toString and so needs the key present.
		boolean hasManualScoreOrFeedback = Boolean.valueOf(String.valueOf(map.get("hasManualScoreOrFeedback")));
		boolean canEvaluation = Boolean.valueOf(String.valueOf(map.get("canEvaluateTeacher")));
		boolean canShare = Boolean.valueOf(map.get("canShare").toString());

		String examId = null;
		String examName = getString(R.string.report_class);
		boolean hasExamData = false;

		// Exam fields are read only when reportEntry is inside examList; otherwise examId stays
		// null and the name stays the generic class report string. Example: with two exams and
		// reportEntry 1, the second exam's id, name and hasFeedback are used.
		if (examList != null && reportEntry < examList.size()) {
			// 有考试数据，反馈状态取决于考试反馈状态
			examId = String.valueOf(examList.get(reportEntry).get("id"));
			examName = String.valueOf(examList.get(reportEntry).get("name"));
			hasExamData = Boolean.valueOf(String.valueOf(examList.get(reportEntry).get("hasFeedback")));
		}

		// 是否已反馈：有考试数据或有手录 都算有反馈，否则为无反馈
		boolean hasFeedback;
		if (hasExamData || hasManualScoreOrFeedback)
			hasFeedback = true;
		else
			hasFeedback = false;

		// 无考试也无手写，仍可以评价教师
		if (hasExamData || hasManualScoreOrFeedback || canEvaluation) {
		} else {
			ToastUtil.showShort(this, R.string.lecture_have_not_start);
			return;
		}
		final String lectureNo = map.get("lectureNo").toString();

		// For example, class name "数学" and lectureNo "3" give "数学--第3讲".
		String lessonName = subjectsClassName + "--" + "第" + lectureNo + "讲";
		String subjectClassId = getIntent().getStringExtra("subjectClassId");
		final String periodNo = getIntent().getStringExtra("periodNo");

		String bizMemberId = ClassroomMainActivity.stmsStudentId ;// 用于获取学生

		StringBuilder url = new StringBuilder();

		final String loginPptId = PreferenceUtils.getPrefString(this, "PREFERENCE_LOGIN_PPT_ID",
				null);
		final String loginMemberId = PreferenceUtils.getPrefString(this,
				"PREFERENCE_LOGIN_MEMBER_ID", null);

		// Values are appended as they are, without URL encoding; a null examId becomes the text
		// "null" in the query.
		url.append(Config.APP_HOST_2).append("/teaching/classInfo/mobile/getLectureInClassExamReportData?")
				.append("studentNo=").append(ClassroomMainActivity.stmsStudentId).append("&subjectClassId=").append(subjectClassId)
				.append("&lectureNo=").append(lectureNo).append("&periodNo=").append(periodNo).append("&examId=")
				.append(examId).append("&lectureTarget=").append(map.get("lectureTarget"))
				.append("&lectureKnowledgeDetail=").append(map.get("lectureKnowledgeDetail"));

		// Adds tracePpId when a stored PPT id exists, otherwise traceMemberId with the stored
		// member id, which may itself be null.
		if (!TextUtils.isEmpty(loginPptId)) {
			url.append("&tracePpId=").append(loginPptId);
		} else {
			url.append("&traceMemberId=").append(loginMemberId);
		}

		// The key "isAttended" carries hasFeedback, which is true when the chosen exam has
		// feedback or a manual score or feedback exists.
		startActivity_ToClass(HtmlWebViewActivity.class, makeBundleParams("WHAT", "BAOGAOSHU_ITEM", "isAttended",
				hasFeedback, "canShare", canShare, "canEvaluation", canEvaluation, "lessonName", lessonName,
				"trainingCenterName", trainingCenterName, "gradeName", gradeName, "className", subjectsClassName,
				"lectureNo", lectureNo, "classNo", subjectClassId, "studentName", studentName, "teacherName",
				teacherName, "stmsTeacherNo", stmsTeacherNo, "bizMemberId", bizMemberId, "examName", examName, "URL",
				url.toString()));
	}

	private void initView() {
		title_image_back = ((FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner));
		title_bar_spinner_tvs = ((TextView) findViewById(R.id.title_bar_spinner_tvs));
		title_bar_spinner_tvs.setVisibility(View.VISIBLE);
		title_text = ((TextView) findViewById(R.id.title_bar_spinner_center_text));

		// The empty-string prefix turns a missing extra into the text "null" rather than null;
		// this name is reused in gotoReport's lessonName.
		subjectsClassName = "" + extras.getCharSequence(ClassroomFeedbackMenyDetailAdapter.ItemKey_row2);
		title_text.setText(subjectsClassName);
		initViewLoadFail();

		classroom_feedback_scrollview = ((ScrollView) findViewById(R.id.classroom_feedback_scrollview));

		// 第N讲课堂反馈报告书
		linearLayout_baogaoshu = (LinearLayout) findViewById(R.id.linearLayout_baogaoshu);

		// 第n讲列表
		listview = (ListView) findViewById(R.id.classroom_feedback_meny_main_listView);
		listview.setOnItemClickListener(this);

		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);
		linearLayout_baogaoshu.setOnClickListener(this);

		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		SpinnerEntity sEntity1 = new SpinnerEntity(ENTITY_ALL, "全部");
		SpinnerEntity sEntity2 = new SpinnerEntity(ENTITY_ATTEND, "已反馈");
		SpinnerEntity sEntity3 = new SpinnerEntity(ENTITY_NOATTEND, "未反馈");

		nameList.add(sEntity1);
		nameList.add(sEntity2);
		nameList.add(sEntity3);

		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);

		// The title shows "全部" first, matching the unfiltered list that the load callback shows
		// first.
		setSpinnerTextValue(sEntity1);
	}

	private void initData() {

		// The adapter receives listmap itself, so later changes to listmap need only
		// notifyDataSetChanged.
		classroomFeedbackMenyDetailAdapter = new ClassroomFeedbackMenyDetailAdapter(this, listmap);
		classroomFeedbackMenyDetailAdapter.setExamEntryClickListener(this);
		listview.setAdapter(classroomFeedbackMenyDetailAdapter);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.title_image_back_framelayout_spinner) {
			onBackPressed();
		} else if (v.getId() == R.id.title_bar_spinner_tvs) {

			if (mSpinerPopWindow != null) {
				// The popup is made twice as wide as the filter text view and drops down under it.
				mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth() * 2);
				mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		} else if (v.getId() == R.id.linearLayout_baogaoshu) {// 第n讲课堂反馈报告书
			// The period report URL uses the extra "subjectsClassID" as classNo, a different key
			// from the "subjectClassId" used for the lecture report.
			startActivity_ToClass(HtmlWebViewActivity.class, makeBundleParams("WHAT", "BAOGAOSHU", "URL", Config.APP_HOST_2
					+ "/teaching/classInfo/mobile/periodReportView" + "?classNo=" + extras.getString("subjectsClassID")+"&studentNo="+ClassroomMainActivity.stmsStudentId + "&studentName=" + studentName));
		}
	}

	@Override
	public void onItemClick(SpinnerEntity sn, View view) {

		setSpinnerTextValue(sn);
		// Clearing first makes listmap hold only the selected subset; an id matching none of the
		// three constants leaves it empty.
		if (!listmap.isEmpty()) {
			listmap.clear();
		}

		if (sn.getItemId().equals(ENTITY_ALL)) {
			listmap.addAll(All_ttended);
			classroomFeedbackMenyDetailAdapter.notifyDataSetChanged();
		} else if (sn.getItemId().equals(ENTITY_ATTEND)) {
			listmap.addAll(Attended);
			classroomFeedbackMenyDetailAdapter.notifyDataSetChanged();
		} else if (sn.getItemId().equals(ENTITY_NOATTEND)) {
			listmap.addAll(noAttended);
			classroomFeedbackMenyDetailAdapter.notifyDataSetChanged();
		}
		// An empty result shows the feedback placeholder instead of the list.
		if (listmap.isEmpty()) {
			refreshView(false);
		} else {
			refreshView(true);
		}
	}

	private void setSpinnerTextValue(SpinnerEntity sn) {
		title_bar_spinner_tvs.setText(sn.getItemValue());
	}

	/**
	 * 加载界面数据
	 */
	private void loadInterfaceData(final Bundle bundle) {
		// A network state of 0 shows the failure view and sends no request.
		if (NetUtil.getNetworkState(this) == 0) {
			setLoadFail_404_View(classroom_feedback_scrollview, true);
		} else {
			// The callable runs the POST and returns the raw response text, which is passed to the
			// callback.
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
				public void onCallEarliest() throws Exception {
				}
			}, new ProgressCallable<String>() {
				public String call(IProgressListener progressListener) throws Exception {
					long start = System.currentTimeMillis();

					String url = Config.APP_HOST_2 + "/api/parent_app/remedialClass/getLectureInClassExamReportList";

					String resString = HttpUtil.post(url, bundle);
					L.i(resString);
					return resString;
				}
			}, new Callback<String>() {
				public void onCallback(String callbackValue) {
					if (null != callbackValue) {
						// Both an empty response and "NETWORK_EXC" show the failure view; a null
						// response is ignored and leaves the screen unchanged.
						if ("".equals(callbackValue)) {
							setLoadFail_404_View(classroom_feedback_scrollview, true);
						} else if ("NETWORK_EXC".equals(callbackValue)) {
							setLoadFail_404_View(classroom_feedback_scrollview, true);
						} else {
							setLoadFail_404_View(classroom_feedback_scrollview, false);

							if (!listmap.isEmpty()) {
								listmap.clear();
							}
							try {
								Map<String, Object> mapStr = JsonUtil.toMap(callbackValue);
								// A response whose success flag is false shows the empty
								// placeholder.
								if (!Boolean.parseBoolean(mapStr.get("success").toString())) {
									refreshView(false);
								} else {
									List<Map> listsData = (List<Map>) ((Map) mapStr.get("data")).get("lectureList");

									for (Map mapData : listsData) {
										// hasFeedback is cast straight to boolean, so each lecture
										// must carry it as a JSON boolean.
										boolean isAttended = (boolean) mapData.get("hasFeedback");

										mapData.put(ClassroomFeedbackMenyDetailAdapter.ItemKey_row0, "第"
												+ mapData.get("lectureNo") + "讲");

										// Row text is built from lectureStart and lectureEnd; the
										// "" prefix lets Long.valueOf accept either a number or a
										// numeric string.
										mapData.put(
												ClassroomFeedbackMenyDetailAdapter.ItemKey_row1,
												DateUtil.one_to_one_getYearMouthDay(Long.valueOf("" + mapData.get("lectureStart")))
														+ "  "
														+ DateUtil.one_to_one_getHourTime_From_to(
																Long.valueOf("" + mapData.get("lectureStart")),
																Long.valueOf("" + mapData.get("lectureEnd"))));

										mapData.put(
												ClassroomFeedbackMenyDetailAdapter.ItemKey_row2,
												DateUtil.one_to_one_getWeek(Long.valueOf("" + mapData.get("lectureStart"))));

										// The status label row4 mirrors hasFeedback, and the map
										// object is shared by All_ttended and the matching status
										// list.
										if (!isAttended) {// 未反馈
											mapData.put(ClassroomFeedbackMenyDetailAdapter.ItemKey_row4, "未反馈");
											noAttended.add(mapData);
										} else {
											// 已反馈
											mapData.put(ClassroomFeedbackMenyDetailAdapter.ItemKey_row4, "已反馈");
											Attended.add(mapData);
										}

										mapData.put("hasFeedback", isAttended);
										All_ttended.add(mapData);

									}
									// After a load the unfiltered list is shown, matching the
									// initial "全部" title.
									listmap.addAll(All_ttended);
									classroomFeedbackMenyDetailAdapter.notifyDataSetChanged();

									if (listmap.isEmpty()) {
										refreshView(false);
									} else {
										refreshView(true);
										classroomFeedbackMenyDetailAdapter.notifyDataSetChanged();
										// The list height is reset from its rows after the rows
										// change.
										AppUtil.setListViewHeightBasedOnChildren(listview, 1);
									}
								}

							} catch (Exception ex) {
								ex.printStackTrace();

							}
						}
					}
				}
			});
		}
	}

	/**
	 * false hides the scroll view and shows the load-fail view with the feedback text and image;
	 * true does the reverse.
	 */
	private void refreshView(boolean visible) {
		if (!visible) {
			classroom_feedback_scrollview.setVisibility(View.GONE);
			setLoadFailVisible(true);

			setLoadFailTextView(R.string.loadf_tv_classroomfeed_2);
			setLoadFailImage(R.drawable.loadf_feedback_xxhdpi);
		} else {
			classroom_feedback_scrollview.setVisibility(View.VISIBLE);
			setLoadFailVisible(false);
		}

	}

}
