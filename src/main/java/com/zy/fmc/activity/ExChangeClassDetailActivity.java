/*
 * Shows one class-exchange record for a student and lets the user cancel it. onCreate binds the
 * views, reads the student id, class number and lesson number from the launching intent, and posts
 * them to interface 120. The reply's first record is kept in the map field and fills a source
 * block (lay1) and a target block (lay2) with subject, teacher, campus, room, lesson number and
 * dates. The cancel button reads that same map: it refuses unless canCancel is true, asks for
 * confirmation, then posts the record's dates, class id and lesson number to interface 121. It
 * closes the screen one second after a reply whose data is "1".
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

/**
 * Both click sources, the back frame and the cancel button, arrive at onClick; the spinner item
 * callback required by the adapter interface does nothing here.
 */
public class ExChangeClassDetailActivity extends BaseActivity implements
		View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * Outer-instance reference for use inside the anonymous callbacks and dialog listener, where
	 * this would mean the inner object.
	 */
	private Activity self = ExChangeClassDetailActivity.this;

	private String menberIdString;

	/** 学员ID key标记 */
	public static final String STMS_STUDENTID = "stmsStudentId";
	/** 班级编号 key标记 */
	public static final String SUBJECT_CLASS_NO = "subjectClassNo";
	/** 课次 key标记 */
	public static final String LESSON_NO = "lessonNo";
	public static final String ISVISIABLE = "ISVISIABLE";

	private UserConfigManager userConfigManager;

	/** 标题栏返回按钮 */
	private FrameLayout title_image_back;
	/** 标题名称 */
	private TextView title_text;
	/** 标题显示 */
	private TextView title_bar_spinner_tvs;

	/** lay1数据显示 */
	private TextView detail_class_1_textview_subject, detail_class_1_teacher,
			detail_class_1_textview_school, detail_class_1_textview_class,
			detail_class_1_textview_jiang, detail_class_1_textview_weak,
			detail_class_1_textview_year, detail_class_1_textview_time;

	/** lay2数据显示 */
	private TextView detail_class_2_textview_subject, detail_class_2_teacher,
			detail_class_2_textview_school, detail_class_2_textview_class,
			detail_class_2_textview_jiang, detail_class_2_textview_weak,
			detail_class_2_textview_year, detail_class_2_textview_time;

	private ScrollView detail_class_scrollView;

	private TextView detail_class_title_textview;
	/** 按钮 */
	private Button detail_exchange_class_activity_button;
	// 错误提示
	private TextView detail_empty;

	/** 启动时传递的参数 */
	private String subjectClassNo;
	/**
	 * Read from the intent in onCreate and sent again with the cancel request, whereas the cancel
	 * request takes its class and lesson numbers from the loaded record instead.
	 */
	private String stmsStudentId;
	/** 课位 */
	private String lessonNo;

	/**
	 * Views are bound before the load starts because the load's callback writes straight into
	 * them. getExtras() is dereferenced directly, so the launching intent has to carry extras.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_detail_class_listview);// 绘制UI
		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		initView();

		stmsStudentId = getIntent().getExtras().getString(STMS_STUDENTID);
		subjectClassNo = getIntent().getExtras().getString(SUBJECT_CLASS_NO);
		lessonNo = getIntent().getExtras().getString(LESSON_NO);
		// The same constants serve as intent extra keys and as request parameter names, so the
		// three values are passed as key/value pairs under stmsStudentId, subjectClassNo and
		// lessonNo.
		loadInterfaceData(makeBundleParams(STMS_STUDENTID, stmsStudentId,
				SUBJECT_CLASS_NO, subjectClassNo, LESSON_NO, lessonNo));
	}

	private void initView() {
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
		title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.callin_class_detail_title);
		// The spinner text in the title bar is hidden; this screen uses only the centre title and
		// the back frame.
		title_bar_spinner_tvs.setVisibility(View.GONE);

		detail_empty = (TextView) findViewById(R.id.detail_empty);

		detail_class_title_textview = (TextView) findViewById(R.id.detail_class_title_textview);
		/** lay1数据显示 */
		detail_class_1_textview_subject = (TextView) findViewById(R.id.detail_class_1_textview_subject);
		detail_class_1_teacher = (TextView) findViewById(R.id.detail_class_1_teacher);
		detail_class_1_textview_school = (TextView) findViewById(R.id.detail_class_1_textview_school);
		detail_class_1_textview_class = (TextView) findViewById(R.id.detail_class_1_textview_class);
		detail_class_1_textview_jiang = (TextView) findViewById(R.id.detail_class_1_textview_jiang);
		detail_class_1_textview_weak = (TextView) findViewById(R.id.detail_class_1_textview_weak);
		detail_class_1_textview_year = (TextView) findViewById(R.id.detail_class_1_textview_year);
		detail_class_1_textview_time = (TextView) findViewById(R.id.detail_class_1_textview_time);

		/** lay2数据显示 */
		detail_class_2_textview_subject = (TextView) findViewById(R.id.detail_class_2_textview_subject);
		detail_class_2_teacher = (TextView) findViewById(R.id.detail_class_2_teacher);
		detail_class_2_textview_school = (TextView) findViewById(R.id.detail_class_2_textview_school);
		detail_class_2_textview_class = (TextView) findViewById(R.id.detail_class_2_textview_class);
		detail_class_2_textview_jiang = (TextView) findViewById(R.id.detail_class_2_textview_jiang);
		detail_class_2_textview_weak = (TextView) findViewById(R.id.detail_class_2_textview_weak);
		detail_class_2_textview_year = (TextView) findViewById(R.id.detail_class_2_textview_year);
		detail_class_2_textview_time = (TextView) findViewById(R.id.detail_class_2_textview_time);
		/** 数据显示框框 */
		detail_class_scrollView = (ScrollView) findViewById(R.id.detail_class_scrollView);
		/** 撤销按钮 */
		detail_exchange_class_activity_button = (Button) findViewById(R.id.detail_exchange_class_activity_button);

		// Both listeners are this activity; onClick tells the two views apart by id.
		title_image_back.setOnClickListener(this);
		detail_exchange_class_activity_button.setOnClickListener(this);

	}

	/**
	 * Swaps the detail scroll view for the empty-state text. Called when the load reply's success
	 * is not true or its data is missing; an empty data list does not call it and leaves the
	 * layout as inflated.
	 */
	private void resultFalseData() {
		detail_class_scrollView.setVisibility(View.GONE);
		detail_empty.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_image_back_framelayout_spinner) {
			self.onBackPressed();
		} else if (id == R.id.detail_exchange_class_activity_button) {

			// map is set only after a successful detail load with a non-empty data list; if it is
			// still null (load failed, no network, or not yet returned) cancelling is refused. "" +
			// value turns null into "null", which parses as false.
			boolean isCancel = map != null
					&& Boolean.parseBoolean(("" + map.get("canCancel")));
			if (!isCancel) {
				ToastUtil.showShort(self, "亲!当前无法撤销调课,请联系班主任处理");
				return;
			}
			// 提示是否撤销调课
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("亲!您确认要撤消本次调课吗?")
					.setNegativeButton(R.string.com_btn_cancel, null)
					.setPositiveButton(R.string.com_btn_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Runs only from the positive button; the negative button has
									// a null listener, so it just dismisses the dialog.
									desctoryClass();

								}
							}).show();

		}

	}

	/**
	 * Required by IOnItemSelectListener; nothing on this screen reacts to a selection.
	 */
	@Override
	public void onItemClick(SpinnerEntity sn, View view) {

	}

	/**
	 * First record of the last successful detail load, shared by the load callback, onClick and
	 * desctoryClass; null until a load returns a non-empty list. It is a raw Map, so every read is
	 * an Object turned into text with toString or string concatenation.
	 */
	private Map map;

	/**
	 * Builds the cancel request from the loaded record plus the student id: for example,
	 * sourceStartLessionTime goes out as sourceStartDate and sourceLesssionNO as lessonNo. Each
	 * toString() needs its key present in map; onClick has already checked that map is non-null.
	 * optFlag is always sent as "2".
	 */
	private void desctoryClass() {
		desctoryClassInterfaceData(makeBundleParams(
				"targetStartDate", map.get("targetStartLessionTime").toString(),
				"sourceStartDate", map.get("sourceStartLessionTime").toString(),
				"stmsStudentId", stmsStudentId,
				"srcSubjectClassNo", map.get("subjectsClassId").toString(),
				"lessonNo", map.get("sourceLesssionNO").toString(),
				"optFlag", "2"));
	}

	/** 调用服务器接口 */
	private void desctoryClassInterfaceData(final Bundle bundle) {
		// A network state of 0 stops before any request and only shows the network error toast.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...",
					new CallEarliest<String>() {// 预处理,可不重写该方法
						@Override
						public void onCallEarliest() throws Exception {

						}
					}, new ProgressCallable<String>() {// 执行耗时操作

						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							long start = System.currentTimeMillis();

							// Posts the bundle to the URL for interface id 121 and returns the raw
							// response text; the timing log measures only this call.
							String resString = HttpUtil.post(
									getInterfaceUrl(121), bundle);
							L.i(resString);

							L.i("访问接口消耗的时间=="
									+ (System.currentTimeMillis() - start));

							return resString;
						}
					}, new Callback<String>() {
						public void onCallback(String pCallbackValue) {
							// A null result produces no message at all. Empty text and the literal
							// NETWORK_EXC are handled as transport failures before any JSON
							// parsing.
							if (pCallbackValue != null) {
								if ("".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问出错!");
								} else if (("NETWORK_EXC")
										.equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问网络异常"
											+ Config.APP_HOST);
								} else {
									try {
										Map<String, Object> mapStr = JsonUtil
												.toMap(pCallbackValue);

										/** 判断 成功 */
										boolean isSuccess = Boolean
												.parseBoolean(("" + mapStr
														.get("success")));
										// success must read as true, ignoring case; "" + value
										// turns a missing key into "null", which is false. Both
										// branches toast the server's msg, so a reply without msg
										// throws and ends in the parse-error toast.
										if (!isSuccess) {
											ToastUtil.showShort(self, mapStr
													.get("msg").toString());
											return;
										}
										ToastUtil.showShort(self, mapStr.get(
												"msg").toString());
										// Only data whose text is exactly "1" closes the screen;
										// any other data leaves the user on the page after the
										// message.
										boolean isToUp = ("" + mapStr
												.get("data")).equals("1");

										// The one-second delay lets the toast show before
										// finish(). The handler was created with the activity on
										// its thread, so the Runnable runs there.
										if (isToUp) {
											// 延迟关闭当前页面
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {
													self.finish();
												}
											}, 1000);
										}
									} catch (Exception e) {
										// Any exception from parsing or from a missing key ends
										// here with one generic toast.
										ToastUtil.showShort(self, "解析数据异常");
									}

								}
							}
						}
					});
		}

	}

	/**
	 * Created while the activity is constructed, so it posts to that thread's looper; used only
	 * for the delayed finish.
	 */
	private Handler handler = new Handler();

	/**
	 * 获取调课详情 stmsStudentId subjectClassNo lessonNo
	 * */
	private void loadInterfaceData(final Bundle bundle) {
		// Without a network nothing is requested, so map stays null and the cancel button keeps
		// refusing.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...",
					new CallEarliest<String>() {// 预处理,可不重写该方法
						@Override
						public void onCallEarliest() throws Exception {

						}
					}, new ProgressCallable<String>() {// 执行耗时操作

						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							long start = System.currentTimeMillis();

							// Interface id 120 returns the exchange detail; the body is handed
							// unparsed to the callback below.
							String resString = HttpUtil.post(
									getInterfaceUrl(120), bundle);
							L.i(resString);

							L.i("访问接口消耗的时间=="
									+ (System.currentTimeMillis() - start));

							return resString;
						}
					}, new Callback<String>() {
						public void onCallback(String pCallbackValue) {
							if (pCallbackValue != null) {
								if ("".equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问出错!");
								} else if (("NETWORK_EXC")
										.equals(pCallbackValue)) {
									ToastUtil.showShort(self, "访问网络异常"
											+ Config.APP_HOST);
								} else {
									try {
										Map<String, Object> mapStr = JsonUtil
												.toMap(pCallbackValue);

										/** 判断 成功 */
										boolean isSuccess = Boolean
												.parseBoolean(("" + mapStr
														.get("success")));
										// A failed reply switches to the empty-state view without
										// a toast, unlike the cancel callback, which shows the
										// server's message.
										if (!isSuccess) {
											resultFalseData();
											return;
										}
										/** 判断 数据 */
										if (mapStr.get("data") == null
												|| "null".equals("" + mapStr
														.get("data"))) {
											resultFalseData();
											return;
										}
										// data is cast unchecked to a list of maps; if data has
										// another JSON shape, the cast throws ClassCastException,
										// which the catch below handles.
										List<Map> listsData = (List<Map>) mapStr
												.get("data");
										// Only the first record is used. Extra records are
										// ignored, and an empty list changes nothing on screen.
										if (listsData.size() > 0) {
											/** 列表显示 */
											map = listsData.get(0);

											// optDate, like every time field below, must have text
											// that Long.valueOf accepts, such as digits only.
											// Otherwise NumberFormatException jumps to the catch
											// with the views only partly filled.
											Long optDate = Long
													.valueOf(map.get("optDate")
															.toString());

											// The title is 调课时间: followed by the date and weekday
											// of optDate, separated by two spaces.
											detail_class_title_textview
													.setText("调课时间:"
															+ DateUtil
																	.one_to_one_getYearMouthDay(optDate)
															+ "  "
															+ DateUtil
																	.one_to_one_getWeek(optDate));
											/** lay1数据显示 */
											detail_class_1_textview_subject
													.setText(""
															+ map.get("sourceSubjectsClassName"));
											// 显示老师
											String showTeacherName = map.get(
													"sourceTeacherName")
													.toString();
											// Text equal to "null" becomes 老师:暂无; any other name X
											// becomes 老师:X. A key that is absent altogether makes
											// toString() throw.
											if (!showTeacherName
													.equals("null")) {
												showTeacherName = "老师:"
														+ showTeacherName;
											} else {
												showTeacherName = "老师:暂无";
											}
											detail_class_1_teacher
													.setText(showTeacherName);

											String showTrainingCenterName = map
													.get("sourceTrainingCenterName")
													.toString();
											// Campus names are shown without a prefix, but "null"
											// gets the 校区:暂无 placeholder.
											if (showTrainingCenterName
													.equals("null")) {
												showTrainingCenterName = "校区:暂无";
											}
											detail_class_1_textview_school
													.setText(showTrainingCenterName);

											String showClassRoomName = map.get(
													"sourceClassRoomName")
													.toString();
											// A room name of "null" leaves the field blank.
											if (showClassRoomName
													.equals("null")) {
												showClassRoomName = "";
											}

											detail_class_1_textview_class
													.setText(showClassRoomName);
											// Lesson number n shows as 第n讲, for example 5 gives
											// 第5讲; concatenation turns a missing value into 第null讲
											// rather than throwing.
											detail_class_1_textview_jiang
													.setText("第"
															+ map.get("sourceLesssionNO")
															+ "讲");
											// Weekday and month-day both come from the source
											// start time; the time range below pairs that start
											// with the source end time.
											detail_class_1_textview_weak
													.setText(DateUtil
															.one_to_one_getWeek(Long
																	.valueOf(map.get(
																			"sourceStartLessionTime")
																			.toString())));
											detail_class_1_textview_year
													.setText(DateUtil
															.one_to_one_getMouthDay(Long
																	.valueOf(map.get(
																			"sourceStartLessionTime")
																			.toString())));
											detail_class_1_textview_time
													.setText(DateUtil
															.one_to_one_getHourTime_From_to(
																	Long.valueOf(map.get(
																			"sourceStartLessionTime")
																			.toString()),
																	Long.valueOf(map.get(
																			"sourceEndLessionTime")
																			.toString())));

											/** lay2数据显示 */
											detail_class_2_textview_subject
													.setText(""
															+ map.get("targetSubjectsClassName"));
											// 显示老师
											showTeacherName = map.get(
													"targetTeacherName")
													.toString();
											// The target block repeats the source rules with the
											// target* keys, including the same teacher, campus and
											// room placeholders.
											if (!showTeacherName
													.equals("null")) {
												showTeacherName = "老师:"
														+ showTeacherName;
											} else {
												showTeacherName = "老师:暂无";
											}
											detail_class_2_teacher
													.setText(showTeacherName);

											showTrainingCenterName = map.get(
													"targetTrainingCenterName")
													.toString();
											if (showTrainingCenterName
													.equals("null")) {
												showTrainingCenterName = "校区:暂无";
											}
											detail_class_2_textview_school
													.setText(showTrainingCenterName);

											showClassRoomName = map.get(
													"targetClassRoomName")
													.toString();
											if (showClassRoomName
													.equals("null")) {
												showClassRoomName = "";
											}
											detail_class_2_textview_class
													.setText(showClassRoomName);

											detail_class_2_textview_jiang
													.setText("第"
															+ map.get("targetLesssionNO")
															+ "讲");
											detail_class_2_textview_weak
													.setText(DateUtil
															.one_to_one_getWeek(Long
																	.valueOf(map.get(
																			"targetStartLessionTime")
																			.toString())));
											detail_class_2_textview_year
													.setText(DateUtil
															.one_to_one_getMouthDay(Long
																	.valueOf(map.get(
																			"targetStartLessionTime")
																			.toString())));
											// The target time range spans targetStartLessionTime
											// to targetEndLessionTime, both parsed as long.
											detail_class_2_textview_time
													.setText(DateUtil
															.one_to_one_getHourTime_From_to(
																	Long.valueOf(map.get(
																			"targetStartLessionTime")
																			.toString()),
																	Long.valueOf(map.get(
																			"targetEndLessionTime")
																			.toString())));

										}
									} catch (Exception e) {
										// Any exception from JSON parsing, the list cast, a
										// missing key or number parsing ends here; views already
										// set keep their new values.
										ToastUtil.showShort(self, "解析数据异常");
									}

								}
							}
						}
					});
		}

	}

}
