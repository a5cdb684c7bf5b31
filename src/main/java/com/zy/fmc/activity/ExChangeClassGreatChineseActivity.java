/*
 * Shows the lessons of one class that a student can move to, and opens the next screen for a
 * chosen lesson. onCreate reads the caller's extras into fields, and initView builds the header
 * and list and starts the first load. loadInterfaceData posts to interface 122 in the background,
 * then the callback turns each returned lesson into two display rows and adds it to listmap.
 * listmap is shared by reference with the adapter, so the activity refills it and then calls
 * refreshData. onRestart repeats the load, and a row tap routes on its "flag" value.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ExChangeClassGreatChineseItemAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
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
import java.util.List;
import java.util.Map;

public class ExChangeClassGreatChineseActivity extends BaseActivity implements View.OnClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener {
	public static final String ISVISIABLE = "ISVISIABLE";
	/**
	 * Used as the Context for the adapter, toasts and the dialog.
	 */
	private Activity self = this;// 当前类的对象
	private String titleString;
	/**
	 * Sent to the server as "courseNo" when loading, while row taps forward each row's own
	 * subjectsClassID as "subjectClassNo".
	 */
	private String subjectClassNo;// 班级号
	private String teacherName;
	/**
	 * Used only in the list request; the next screens receive stmt_studentId instead.
	 */
	private String studentId;// 学员ID

	/**
	 * Filled from the "stmsStudentId" extra and forwarded under that same key to both follow-up
	 * screens.
	 */
	private String stmt_studentId;// 学员ID

	private String schoolAreaNo;
	private String schoolAreaName;// 校区名称
	private UserConfigManager userConfigManager;// 保存记录所用
	private TextView title_bar_spinner_tvs;
	private FrameLayout title_image_back;// 当前页面的所在FrameLayout

	private TextView title_text;// 中间的Title
	private TextView exchange_class_greatchinese_textview_1;// 大语文换班申请
	private TextView exchange_class_greatchinese_textview_2;// 校区
	private TextView exchange_class_greatchinese_textview_3;// 老师
	private ListView exchange_greatchinese_listview;// 列表
	private TextView exchange_class_insidepage_tishi;// 提示
	private ExChangeClassGreatChineseItemAdapter exChangeClassGreatChineseItemAdapter;// 表格s适配器
	/**
	 * Created on the UI thread at construction and used only to post runnable_listEmpty.
	 */
	private Handler handler = new Handler();
	/**
	 * Raw list of row maps, shared with the adapter; the load callback clears it and refills it
	 * before each refresh.
	 */
	private List listmap = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_layout_exchange_class_greatchinese_listview);
		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		// 取值
		Bundle bundle = getIntent().getExtras();
		// A missing extra gives null, which the header then shows as the text "null", for example
		// "校区:null".
		subjectClassNo = bundle.getString("subjectClassNo");
		studentId = bundle.getString("studentId");
		titleString = bundle.getString("TITLE");
		teacherName = bundle.getString("teacherName");
		schoolAreaName = bundle.getString("schoolAreaName");
		stmt_studentId = bundle.getString("stmsStudentId");
		schoolAreaNo = bundle.getString("schoolAreaNo");

		initView();
	}

	private void initView() {
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
		title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.exchange_class_title);

		// The spinner label is hidden, so the title bar keeps only the back frame and the centre
		// title.
		title_bar_spinner_tvs.setVisibility(View.GONE);

		title_image_back.setOnClickListener(this);

		// 初始化加载失败和加载
		initViewLoadFail();

		// 取值
		exchange_class_greatchinese_textview_1 = (TextView) findViewById(R.id.exchange_class_greatchinese_textview_1);
		exchange_class_greatchinese_textview_2 = (TextView) findViewById(R.id.exchange_class_greatchinese_textview_2);
		exchange_class_greatchinese_textview_3 = (TextView) findViewById(R.id.exchange_class_greatchinese_textview_3);
		exchange_greatchinese_listview = (ListView) findViewById(R.id.exchange_greatchinese_listview);

		exchange_class_greatchinese_textview_1.setText(titleString);
		exchange_class_greatchinese_textview_2.setText("校区:" + schoolAreaName);
		exchange_class_greatchinese_textview_3.setText(teacherName);

		// The adapter is given listmap itself, so later refills show up after refreshData with no
		// new adapter.
		exChangeClassGreatChineseItemAdapter = new ExChangeClassGreatChineseItemAdapter(self, listmap);

		exchange_greatchinese_listview.setAdapter(exChangeClassGreatChineseItemAdapter);
		exchange_greatchinese_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap position is used as a direct index into listmap, which works because no
				// header view is added to the list.
				Map map = (Map) listmap.get(position);
				if (map.get("flag") != null) {
					if ("1".equals(map.get("flag").toString())) {
						// Every key read here except lectureContent must exist in the row map,
						// because toString() on a missing value throws.
						startActivity_ToClass(
								ExCallInGreatChineseActivity.class,
								makeBundleParams("schoolAreaNo", schoolAreaNo, "courseName", map.get("courseName").toString(),
										"stmsStudentId", stmt_studentId, "schoolAreaName",
										schoolAreaName, "lessonStartDate", map.get("startDate").toString(),// 上课开始日期
										"subjectClassNo", map.get("subjectsClassID").toString(),// 班级号
										"lectureContent", map.get("lectureContent") != null ? map.get("lectureContent").toString() : "",
										"lessonNo", map.get("lectureCount").toString(),
										"endDate", map.get("endDate").toString(),
										"title", titleString));
					} else if ("3".equals(map.get("flag").toString())) {
						// Flag "3" forwards only the student, class and lecture number; any flag
						// other than "1" or "3" does nothing.
						startActivity_ToClass(
								ExChangeGreatChineseResultActivity.class,
								makeBundleParams("stmsStudentId", stmt_studentId, "subjectClassNo", map.get("subjectsClassID").toString(),// 班级号
										"lessonNo", map.get("lectureCount").toString()));

					}
				} else {
					ToastUtil.showShort(self, "返回的状态有误");
				}
			}
		});

		// First load; onRestart builds the same three parameters again.
		loadInterfaceData(makeBundleParams("isDYW", "true", "courseNo", subjectClassNo, "studentId", studentId));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when the activity comes back to the front after being stopped, for example on
		// return from a screen opened by a row tap.
		loadInterfaceData(makeBundleParams("isDYW", "true", "courseNo", subjectClassNo, "studentId", studentId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back frame is the only view registered with this listener.
		case R.id.title_image_back_framelayout_spinner:
			this.onBackPressed();
			break;
		}
	}

	/**
	 * Required by the spinner interface; this screen hides the spinner and does nothing on
	 * selection.
	 */
	@Override
	public void onItemClick(SpinnerEntity sn, View view) {

	}

	/**
	 * 加载接口数据
	 * 
	 * @param bundle
	 *            接口请求参数
	 */
	private void loadInterfaceData(Bundle bundle) {
		// 先验证网络 验证404后，调用404的view
		if (NetUtil.getNetworkState(this) == 0) {
			// A network state of 0 shows the failure view at once and sends no request.
			this.setLoadFail_404_View(exchange_greatchinese_listview, true);
		} else {
			super.<String> doProgressAsync(this, 1, "温馨提示", "正在处理中...",
					new CallEarliest<String>() {

						@Override
						public void onCallEarliest() throws Exception {
						}

					}, new ProgressCallable<String>() {

						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							// Taken only to log how long the request took.
							long start = System.currentTimeMillis();

							// Runs in the background call; whatever string comes back is passed
							// unchanged to onCallback.
							String resString = HttpUtil.post(
									BaseActivity
											.getInterfaceUrl(122),
									bundle);
							L.i(resString);
							L.i("访问接口消耗的时间=="
									+ (System.currentTimeMillis() - start));
							return resString;
						}
					}, new Callback<String>() {

						@Override
						public void onCallback(String pCallbackValue) {
							// A null result changes nothing, so the list keeps its previous rows.
							if (pCallbackValue != null) {
								// An empty reply and the "NETWORK_EXC" marker both show the
								// failure view and leave listmap untouched.
								if ("".equals(pCallbackValue)) {
									// 返回404
									setLoadFail_404_View(
											exchange_greatchinese_listview,
											true);
								} else if ("NETWORK_EXC"
										.equals(pCallbackValue)) {
									// 异常的情况
									setLoadFail_404_View(
											exchange_greatchinese_listview,
											true);
								} else {
									// 正常从服务器返回数据
									setLoadFail_404_View(
											exchange_greatchinese_listview,
											false);
									// 解析数据是否为空
									try {
										Map<String, Object> mapStr = JsonUtil
												.toMap(pCallbackValue);
										// The value is joined with "" before parsing, so a missing
										// "success" key becomes "null", parses as false, and leads
										// to the empty view.
										if (!Boolean.parseBoolean(mapStr
												.get("success") + "")) {
											handler.post(runnable_listEmpty);
										} else {
											// Clearing before the refill stops a reload from
											// duplicating rows; it happens only when success is
											// true.
											if (!listmap.isEmpty()) {
												listmap.clear();
											}
											// If "data" is absent, the for loop throws a
											// NullPointerException on the already cleared list,
											// and the catch below shows an empty list and a toast.
											List<Map> listsData = (List<Map>) mapStr
													.get("data");
											StringBuffer sb = null;
											for (Map mapData : listsData) {
												// Example: lectureCount 3 gives "第3讲   ", then the
												// month and day of startDate, then the time range
												// from startDate to endDate, a newline, the campus
												// name, and "  " plus the room if one exists. Both
												// dates must be integer strings, or Long.valueOf
												// throws.
												sb = new StringBuffer();
												// 封装数据
												// 第一行是第几课 + 上课的时间
												sb.append("第" + mapData.get("lectureCount")
														+ "讲   ");
												sb.append(DateUtil.one_to_one_getMouthDay(Long.valueOf(mapData
																.get("startDate")
																.toString())) + "  ");
												sb.append(DateUtil
														.one_to_one_getHourTime_From_to(Long.valueOf(mapData
																.get("startDate")
																.toString()), Long.valueOf(mapData
																.get("endDate")
																.toString())));
												sb.append("\n"
														+ mapData
																.get("schoolAreaName"));
												// Skips the room both when the key is absent and
												// when its text is the word "null".
												if (mapData.get("lessonRoom") != null
														&& !"null".equals(mapData
																.get("lessonRoom")
																.toString())) {
													sb.append("  "
															+ mapData
																	.get("lessonRoom"));
												}

												// The row keys are added to the server's own map, so
												// the tap handler can still read startDate,
												// lectureCount and the other fields from the same
												// object.
												mapData.put(
														ExChangeClassGreatChineseItemAdapter.ItemKey_row1,
														sb.toString());

												// 第二行是课程的安排
												if (mapData.get("lectureContent") != null
														&& !"null".equals(mapData
																.get("lectureContent")
																.toString())) {
													mapData.put(
															ExChangeClassGreatChineseItemAdapter.ItemKey_row2,
															mapData.get("lectureContent") + "");
												} else {
													mapData.put(
															ExChangeClassGreatChineseItemAdapter.ItemKey_row2,
															"");
												}
												listmap.add(mapData);
											}
											// A successful reply with an empty data array also
											// ends on the empty view.
											if (!listmap.isEmpty()) {
												setshowListViewResult();
												exChangeClassGreatChineseItemAdapter
														.refreshData();
											} else {
												handler.post(runnable_listEmpty);
											}
										}
									} catch (Exception e) {
										// Rows added before the failing lesson stay in listmap, so
										// refreshData shows that partial list.
										exChangeClassGreatChineseItemAdapter.refreshData();
										ToastUtil.showShort(self, "解析数据异常");
									}
								}
							}
						}
					});
		}
	}

	/**
	 * Hides the list and shows the failure area with the "no class to change" text;
	 * setshowListViewResult reverses this.
	 */
	Runnable runnable_listEmpty = new Runnable() {

		@Override
		public void run() {
			exchange_greatchinese_listview.setVisibility(View.GONE);
			setLoadFailVisible(true);
			setLoadFailTextView(R.string.loadf_tv_exchangeclass_2);
		}
	};

	/**
	 * 显示list的结果
	 */
	private void setshowListViewResult() {
		// Undoes the GONE set by runnable_listEmpty, so a later successful reload shows the list
		// again.
		if (exchange_greatchinese_listview.getVisibility() == View.GONE) {
			exchange_greatchinese_listview.setVisibility(View.VISIBLE);
		}
		setLoadFailVisible(false);

	}

	/**
	 * 申请换班 弹出提示框
	 * 
	 * @param self
	 * @param promtyMsg
	 * @param mapResult
	 * @return 提示框
	 */
	private Dialog getMessageDialog_shoppingTishi(final Activity self, String promtyMsg,
			final Map mapResult) {

		// Builds a confirm and cancel dialog that opens the same target screen as a flag "1" row,
		// using the given row map.
		LayoutInflater mInflater = (LayoutInflater) self
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(
				R.layout.common_menu_dialog_shoppingcart, null);
		final Dialog dialog = new Dialog(self, R.style.MenuDialogStyle);
		dialog.setContentView(view);
		// 设置显示效果
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 测量屏幕宽度
		int screenW = DialogUtil.getScreenWidth(self);
		// Example: a 1080-pixel-wide screen gives a width of 980.
		screenW = screenW - 100;
		lp.width = screenW;
		window.setGravity(Gravity.CENTER);

		// The view with id shopping_btn_comfirm, held in btnCancel, is the "确定" button that starts
		// the move.
		Button btnCancel = (Button) view
				.findViewById(R.id.shopping_btn_comfirm);

		btnCancel.setText("确定");
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the same keys as the flag "1" tap except endDate and title; all six map
				// values read here must be present, or toString throws.
				startActivity_ToClass(
						ExCallInGreatChineseActivity.class,
						makeBundleParams("schoolAreaNo", schoolAreaNo, "courseName", mapResult.get("courseName").toString(),
								"stmsStudentId", stmt_studentId, "schoolAreaName",
								schoolAreaName, "lessonStartDate", mapResult.get("startDate").toString(),// 上课开始日期
								"subjectClassNo", mapResult.get("subjectsClassID").toString(),// 班级号
								"lectureContent", mapResult.get("lectureContent").toString(),
								"lessonNo", mapResult.get("lectureCount").toString()));

				// 这里跳转到换班的页面
				if (dialog.isShowing()) {
					// The dialog is dismissed after the next screen has been started.
					dialog.dismiss();
				}
			}
		});

		Button btnComfirm = (Button) view
				.findViewById(R.id.shopping_btnCancel);
		btnComfirm.setText("取消");

		btnComfirm
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});

		TextView tv_promty = (TextView) view
				.findViewById(R.id.shopping_cart_common_context);

		tv_promty.setText(promtyMsg);

		// The dialog is returned without being shown; the caller must call show().
		return dialog;

	}
}
