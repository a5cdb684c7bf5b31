/*
 * Shows a parent's children in a title pop-up, and for the chosen child loads their courses into a
 * spinner and the records of the chosen course into a list. Loading runs in a chain: onCreate or a
 * child pick calls loadSpinnerInterfaceData (interface 102 with memberId), that fills spinneritems
 * and the spinner, and a spinner selection calls loadInterfaceData (interface 103 with grade,
 * course and member), which fills listmap. Tapping a record opens ClassroomFeedbackDetailActivity
 * with fields from the record, the selected course in curSpinnerMap and the current child.
 * studentIdString is the memberId shared by every request.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ClassroomBeedbackHistoryAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.spinner.CustomerSpinner;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看课堂反馈记录界面
 */
public class ClassroomFeedbackHistoryActivity extends BaseActivity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener {

	/**
	 * Tapping this view, or title_bar_spinner_tvs, is handled in onClick by comparing view ids.
	 */
	private FrameLayout title_image_back;
	private TextView one_to_one_listview_tishi, title_text;
	private Button button1, button2;
	private boolean text_row_falg = true;
	private Handler handler = new Handler();
	/**
	 * Kept so the anonymous callbacks below can pass the activity as a Context without qualifying
	 * this.
	 */
	private Activity self = this;
	private UserConfigManager userConfigManager;
	private ClassroomBeedbackHistoryAdapter classroomBeedbackHistoryAdapter;
	/**
	 * Backing rows of the record list; it is cleared and refilled in place and never reassigned,
	 * and ClassroomBeedbackHistoryAdapter is built with this same object.
	 */
	private List listmap = new ArrayList();// 存放数据的对象

	/**
	 * Courses of the current child from interface 102; each map also gets a
	 * CustomerSpinner.SPINNER_NAME entry that the dropdown shows.
	 */
	private List<Map<String, Object>> spinneritems = new ArrayList<Map<String, Object>>();
	/**
	 * Starts empty, so the record click handler relies on a spinner selection having stored a
	 * course here first.
	 */
	private Map curSpinnerMap = new HashMap(); // 当前spinner选择的项目内容

	private CustomerSpinner spinner;
	
	private String studentName = null;
	private String studentIdString = null;
	private String studentNo = null;
	private ListView listview;
	
	private TextView title_bar_spinner_tvs;
	private SpinerPopWindow mSpinerPopWindow;
	private SpinerPopWindow spinerPopWindow ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_classroom_beedback_history_listview);
		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		// The extra named "studentNo" is used as the member id in requests, while "studentNo_2"
		// goes to studentNo.
		studentIdString = getIntent().getExtras().getString("studentNo");
		studentNo = getIntent().getExtras().getString("studentNo_2");
		initView();
		initData();
		// 加载spinner的数据
		loadSpinnerInterfaceData(makeBundleParams("memberId", studentIdString));
	}

	private void initView() {
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
		title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.classroom_feedback_title);
		listview = (ListView) findViewById(R.id.classroombeedback_history_listview);
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);

		// Called before the lists are filled, so the load-fail view that refreshView and
		// setLoadFail_404_View toggle is set up first.
		initViewLoadFail();
		
		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		//取得孩子的信息 list中的map
		
		List<Map<String, Object>> spinner_listmap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("2");
		if (spinner_listmap != null) {
			int childrenIndex = 0;
			for (Map m : spinner_listmap) {
				SpinnerEntity sEntity = new SpinnerEntity(""+m.get("memberID"),""+m.get("fullName"));
				nameList.add(sEntity);
				// childrenIndex only rises on a match, so the first child that
				// getChildrenNameBySourceId accepts for the member id sets the title, and later
				// children are skipped.
				if(childrenIndex == 0){
					if(getChildrenNameBySourceId(m ,studentIdString)){
						studentName = m.get("fullName").toString();
						title_bar_spinner_tvs.setText(studentName);
						childrenIndex++;
					}
				}
			}
		mSpinerPopWindow = new SpinerPopWindow(ClassroomFeedbackHistoryActivity.this);
		mSpinerPopWindow.refreshData(nameList,0);
		mSpinerPopWindow.setItemListener(this);
		}
		
		// 下拉列表
		spinner = (CustomerSpinner) findViewById(R.id.spinner_kecheng);
		// This listener is the only caller of loadInterfaceData, so the record list reloads each
		// time a course becomes selected, using the course's gradeNo and topCourseNo with the
		// current member id.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 那个spinner 被选择的数据
				curSpinnerMap = spinneritems.get(position);
				loadInterfaceData(makeBundleParams("gradeNo", curSpinnerMap.get("gradeNo").toString(), "courseNo", curSpinnerMap.get("topCourseNo").toString(), "memberId", studentIdString));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void initData() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		classroomBeedbackHistoryAdapter = new ClassroomBeedbackHistoryAdapter(self, listmap);
		listview.setAdapter(classroomBeedbackHistoryAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map map = (Map) listmap.get(position);
				// Row key 4 holds the string "true" or "false" made in loadInterfaceData, so
				// parseBoolean restores the feedback flag for the detail screen.
				boolean isFeedbacked = Boolean.parseBoolean( map.get(ClassroomBeedbackHistoryAdapter.ItemKey_row4).toString());
				//跳转到查看详细反馈界面 
				startActivity_ToClass(
						ClassroomFeedbackDetailActivity.class,
						makeBundleParams("startDate", map.get("startDate").toString(), "endDate", map.get("endDate").toString(), "lessonHour", map.get("lessonHour").toString(), "lessonNo",
								map.get("lessonNo").toString(), "topCourseNo", curSpinnerMap.get("topCourseNo").toString(), "topCourseName", curSpinnerMap.get("topCourseName").toString(),
								"gradeNo", curSpinnerMap.get("gradeNo").toString(), "gradeName", curSpinnerMap.get("gradeName").toString(),
								"bizMemberId", studentIdString, "studentName",
								studentName,"vipTeacherNo",curSpinnerMap.get("teacherNo").toString(),"teacherName",curSpinnerMap.get("teacherName").toString(),"isFeedbacked",isFeedbacked));
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.title_image_back_framelayout_spinner){
			// Drops the course list before leaving the screen.
			spinneritems.clear();
			onBackPressed();
		}else if(v.getId() == R.id.title_bar_spinner_tvs){
			if (mSpinerPopWindow != null) {
				// The pop-up is made twice as wide as the title text it hangs under, e.g. a 180 px
				// title gives a 360 px pop-up.
				mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth()*2);
				mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		}
	}

	@Override
	public void onItemClick(SpinnerEntity sn, View view) {
		if (mSpinerPopWindow != null) {
			studentName = sn.getItemValue();
			title_bar_spinner_tvs.setText(studentName);
			studentIdString = sn.getItemId();
			setStudentNo(studentIdString);
			loadSpinnerInterfaceData(makeBundleParams("memberId", sn.getItemId()));
		}
	}
	
	/**
	 * Looks up the child by memberID in the full children list; when vipStudentId is not the
	 * string "null", it is read as a map whose "string" list's first element becomes studentNo,
	 * and with several matches the last one wins.
	 */
	private void setStudentNo(String number){
		List<Map<String, Object>> childrenListMap =  userConfigManager.getUSER_ALL_CHILDREN_MAP();
		for (Map<String, Object> lm : childrenListMap) {
			if(lm.get("memberID").toString().equals(number)){
				if(!lm.get("vipStudentId").toString().equals("null")){
					List liststr = (List) ((Map) lm.get("vipStudentId")).get("string");
					if(liststr != null && !liststr.isEmpty()){
						studentNo = liststr.get(0)+"";
					}
				}
			}
		}
	}
	
	// 加载spinner数据
	private void loadSpinnerInterfaceData(final Bundle bundle) {
		// A network state of 0 stops the request here with a toast, leaving the current spinner
		// and list as they are.
		if (NetUtil.getNetworkState(self) == 0) {
			ToastUtil.showLong(self, R.string.sys_network_error);
		} else {
			super.doProgressAsync(ClassroomFeedbackHistoryActivity.this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new ProgressCallable<String>() {
				@Override
				public String call(final IProgressListener pProgressListener) throws Exception {
					long start = System.currentTimeMillis();
					String resString = HttpUtil.post( getInterfaceUrl(102), bundle);
					L.i(resString);
					System.out.println("访问接口消耗的时间==" + ( System.currentTimeMillis() - start));
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					if (pCallbackValue != null) {
						// The empty string and "NETWORK_EXC" are the failure markers checked here;
						// a null result is ignored silently.
						if ("".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问出错!");
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							ToastUtil.showShort(self, "访问网络异常"+ Config.APP_HOST);
						} else {
							Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
							// When success is false nothing changes, so the previous child's
							// courses stay in the spinner.
							if(Boolean.parseBoolean(mapStr.get("success").toString())){
								
								if(!spinneritems.isEmpty()){
									spinneritems.clear();
								}
								// The old list is cleared, then the field is replaced by the
								// response's data list, so spinneritems now refers to the parsed
								// JSON list itself.
								spinneritems = (List<Map<String, Object>>) mapStr.get("data");
								if (!spinneritems.isEmpty()) {
									refreshView(true);
									// The adapter is built in a posted runnable, not here, and the
									// loop below gives each course its display name, e.g.
									// gradeName plus topCourseName joined without a space.
									handler.post(runnable_spinner);
									for (Map<String,Object> map : spinneritems) {
										map.put(CustomerSpinner.SPINNER_NAME, map.get("gradeName").toString()+map.get("topCourseName").toString());
									}
									spinner.setList(spinneritems);
								}else{
									// With no courses the spinner is emptied and the list area
									// shows the feedback load-fail message.
									spinner.setList(null);
									refreshView(false);
								}
							}
						}
					}
				}
			});
		}
	}

	private void loadInterfaceData(final Bundle bundle) {
		if (NetUtil.getNetworkState(self) == 0) {
			// Offline, or on the two failure markers below, the list shows the 404 view, not the
			// empty-state message refreshView uses.
			setLoadFail_404_View(listview,true);
		} else {
			super.doProgressAsync(ClassroomFeedbackHistoryActivity.this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			}, new ProgressCallable<String>() {
				@Override
				public String call(final IProgressListener pProgressListener) throws Exception {
					long start = System.currentTimeMillis();
					String resString = HttpUtil.post(getInterfaceUrl(103), bundle);
					L.i(resString);
					System.out.println("访问接口消耗的时间==" + ( System.currentTimeMillis() - start));
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					if (pCallbackValue != null) {
						// 对返回数据的处理
						if ("".equals(pCallbackValue)) {
							setLoadFail_404_View(listview,true);
						} else if ("NETWORK_EXC".equals(pCallbackValue)) {
							setLoadFail_404_View(listview,true);
						} else {
							setLoadFail_404_View(listview,false);
							// Rows are cleared only after a usable response, so a failed load
							// keeps the old rows behind the 404 view.
							if (!listmap.isEmpty()) {
								listmap.clear();
							}
							try {
								Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
								if(Boolean.parseBoolean(mapStr.get("success").toString())){
									if (mapStr.get("data") != null && !mapStr.get("data").toString().equals("null")) {
										List<Map<String, Object>> map = (List<Map<String, Object>>) mapStr.get("data");
										for (Map<String, Object> M : map) {
											// A missing startDate or endDate falls back to the
											// same fixed value, so the row is still built and the
											// time range becomes that single point.
											Long startDate = Long.parseLong(M.get("startDate")==null?"1407121884":M.get("startDate").toString());
											Long endDate = Long.parseLong(M.get("endDate")==null?"1407121884":M.get("endDate").toString());
											// Row 1 joins the date of startDate and the
											// start-to-end time with a space, row 2 is the
											// weekday, row 3 is lessonHour as text, e.g. null
											// gives "null".
											M.put(ClassroomBeedbackHistoryAdapter.ItemKey_row1, DateUtil.one_to_one_getYearMouthDay(startDate) + " "
													+ DateUtil.one_to_one_getHourTime_From_to(startDate, endDate));
											M.put(ClassroomBeedbackHistoryAdapter.ItemKey_row2, DateUtil.one_to_one_getWeek(startDate));
											M.put(ClassroomBeedbackHistoryAdapter.ItemKey_row3, M.get("lessonHour")+"");
											// feedBackStatus 1 maps to "true" and any other
											// integer, e.g. 0, to "false"; a missing or
											// non-numeric status throws and reaches the catch.
											M.put(ClassroomBeedbackHistoryAdapter.ItemKey_row4, (Integer.parseInt(M.get("feedBackStatus").toString())==1?"true":"false"));
											listmap.add(M);
										}
										if(!listmap.isEmpty()){
											refreshView(true);
											// The adapter is refreshed only when at least one row
											// was added; otherwise refreshView shows the empty
											// state.
											classroomBeedbackHistoryAdapter.refreshData();
										}else{
											refreshView(false);
										}
									}else{
										refreshView(false);
									}
								}else{
									refreshView(false);
								}
							} catch (Exception e) {
								ToastUtil.showShort(self, "解析数据异常");
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Posted after a successful course load so initSpinner wraps the current spinneritems in a new
	 * adapter.
	 */
	Runnable runnable_spinner = new Runnable() {
		@Override
		public void run() {
			initSpinner(0);
		}
	};

	/**
	 * The index argument is not used; the adapter maps each course's SPINNER_NAME to the
	 * spinner_item_value text view.
	 */
	private void initSpinner(int index) {
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, spinneritems, R.layout.spinner_dropdown_item, new String[] { CustomerSpinner.SPINNER_NAME },
				new int[] { R.id.spinner_item_value });
		spinner.setAdapter(simpleAdapter);
	}
	/*
	 *功能:刷新视图 
	 */
	private void refreshView(boolean rv) {
		// false hides the list and shows the load-fail view with the classroom feedback text and
		// image; true shows the list and hides that view.
		if (!rv) {
			listview.setVisibility(View.GONE);
			setLoadFailVisible(true);
			setLoadFailTextView(R.string.loadf_tv_classroomfeed_2);
			setLoadFailImage(R.drawable.loadf_feedback_xxhdpi);
		} else {
			listview.setVisibility(View.VISIBLE);
			setLoadFailVisible(false);
		}
	}
}
