/*
 * Shows a month or week calendar for one chosen child, with that child's schedule entries for the
 * selected day listed below. In leave mode (calendarType 1) it also offers leave buttons. Date
 * selections in the calendar go to loadData, which posts a delayed LOAD_DATA_MSG. The handler
 * turns that into a LoadDataTask that fetches three months around the date and merges them into
 * the static allScheduleData cache, keyed by "year-month". After a fetch the visible calendar view
 * is refreshed and UPDATE_LIST_MSG fills the list from the cache. Dragging the list panel between
 * two Y positions collapses the month pager into the week pager or expands it again, and the
 * animations and touch interception share the mIntercepting, cellSpace, selectrRow and parentY
 * fields. Switching child through the spinner or through CourseSeeActivity's result clears the
 * cache and reloads.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.observablescrollview.ObservableListView;
import com.android.observablescrollview.ObservableScrollViewCallbacks;
import com.android.observablescrollview.ScrollState;
import com.android.observablescrollview.ScrollUtils;
import com.android.observablescrollview.TouchInterceptionFrameLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.FloatEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.okhttp.Response;
import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ScheduleListAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.calendar.widget.CalendarView;
import com.zy.fmc.calendar.widget.CalendarViewBuilder;
import com.zy.fmc.calendar.widget.CalendarViewPager;
import com.zy.fmc.calendar.widget.CalendarViewPagerAdapter;
import com.zy.fmc.calendar.widget.CalendarViewPagerLisenter;
import com.zy.fmc.calendar.widget.CustomDate;
import com.zy.fmc.calendar.widget.DateScheduleInfo;
import com.zy.fmc.calendar.widget.MonthScheduleInfo;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//请假模块(放假作息表)
public class LeaveMainActivity extends BaseActivity implements CalendarView.CallBack, ObservableScrollViewCallbacks, View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener,ScheduleListAdapter.LeaveButtonCaozuoListener{

	private CalendarViewPagerAdapter<CalendarView> monthPagerAdapter;
	private CalendarViewPagerAdapter<CalendarView> weekPagerAdapter;
	/**
	 * Static, so every instance of this activity shares it. Each value holds one month's per-day
	 * schedules. It is cleared on destroy, on a child switch, on a returned child change and on a
	 * refresh in onRestart, so it never mixes two children's data.
	 */
	public static Map<String,MonthScheduleInfo> allScheduleData=new HashMap<String, MonthScheduleInfo>();
	private TouchInterceptionFrameLayout listViewParent;
	private CalendarViewPager monthPagerView;
	private CalendarViewPager weekPagerView;
	private ObservableListView contentListView;
	private ImageView backTodayBtn;
	private TextView courseSeeBtn;
	private ImageView directionView;
	private LinearLayout directionParent;
	/**
	 * Returned by mInterceptionListener.shouldInterceptTouchEvent. It is set by the drag bar's
	 * touch listener and by onIsParentIntercepted, and reset to false when a panel animation ends.
	 */
	private boolean mIntercepting = false;
	/**
	 * True until the first clickDate callback. That first call loads data directly instead of
	 * posting a list update.
	 */
	private boolean initDateFlag=true;
	private TextView clickDateTxt;
	private CalendarViewBuilder viewBuilder=new CalendarViewBuilder();
	
	/**
	 * Height of one calendar row in pixels, reported by onMesureCellHeight. It is also the Y the
	 * list panel takes when collapsed to the week view.
	 */
	private int cellSpace=0;
	/**
	 * Row of the selected date in the month grid. The month pager is shifted up by
	 * selectrRow*cellSpace when collapsing, so that row stays visible above the list.
	 */
	private int selectrRow=0;
	/**
	 * Y of the list panel when fully expanded, captured once after the first global layout.
	 */
	private int parentY=0;
	private ScheduleListAdapter mScheduleListAdapter;
	private CustomDate clickDate;
	private CustomProgressDialog dataLoadDialog;
	/**
	 * Posted with a date string. The handler refreshes the list for that day.
	 */
	private static final int UPDATE_LIST_MSG=2001;
	/**
	 * Posted with a CustomDate. The handler starts a LoadDataTask for the months around it.
	 */
	private static final int LOAD_DATA_MSG=2002;
	
	private SpinerPopWindow mSpinerPopWindow; 
	private TextView title_bar_spinner_tvs;
	private FrameLayout title_image_back;
	/**
	 * Children keyed by fullName, so a second child with the same name is dropped. Classroom
	 * children are added before VIP ones, so the classroom entry wins a clash. Iteration follows
	 * HashMap order, not insertion order.
	 */
	private Map<String, Map<String, Object>> spinner_listmap = new HashMap<String, Map<String, Object>>();
	/**
	 * Stays null when the user has no children, in which case onCreate never calls initView.
	 */
	private String studentIdString = null;
	private String stmsStudentId = null;
	private String vipStudentNo = null;
	private TextView title_text;
	private Button wantoleave_button;//我要请假
	private Button leave_record_button;
	private UserConfigManager userConfigManager;
	
	private int calendarType=1;//课表的分类：1-请假 其他-普通课表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_leavemain);
		userConfigManager=((FrameworkApplication) getApplicationContext()).getUserConfigManager();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			calendarType=bundle.getInt("calendarType",1);
		}
		// Must run before the null check because it is what sets studentIdString from the default
		// child.
		initSpinnerView();
		if (studentIdString != null) {
			initView();
			if(calendarType==1){
				title_text.setText("请假");
				if(courseSeeBtn.getVisibility()==View.VISIBLE){
					courseSeeBtn.setVisibility(View.INVISIBLE);
				}
			}else{
				title_text.setText("孩子课表");
			}
		}
	}

	private void initSpinnerView() {
		title_image_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView) findViewById(R.id.title_bar_spinner_tvs);
		title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);
		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		//小孩信息
		List<Map<String, Object>> classroomMap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("1");
		// Each map is expected to hold fullName, memberID, stmsStudentId and vipStudentNo entries,
		// which the later loops read.
		for (Map<String, Object> cm : classroomMap) {
			String menber_idString = cm.get("fullName") + "";
			if (spinner_listmap.get(menber_idString) == null)
				spinner_listmap.put(menber_idString, cm);
		}
		//vip小孩信息
		List<Map<String, Object>> vipMap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("2");
		for (Map<String, Object> cm : vipMap) {
			String menber_idString = cm.get("fullName") + "";
			if (spinner_listmap.get(menber_idString) == null)
				spinner_listmap.put(menber_idString, cm);
		}
		
		if (spinner_listmap.size() > 0) {
			int childrenIndex=0;
			int default_Uindex=0;
			int u_index=0;
			String defaultMemberId=FrameworkApplication.getUserDefaultMemberId();
			// Finds the position of the user's default member in values() order. If none matches,
			// default_Uindex stays 0 and the first child becomes the selection.
			for(Map mSpinner :spinner_listmap.values()){
				if(mSpinner != null && mSpinner.get("memberID") != null &&  defaultMemberId.equals(mSpinner.get("memberID").toString())){
					default_Uindex=u_index;
					break;
				}
				u_index++;
			}
			// Walks values() in the same order as the loop above, so childrenIndex==default_Uindex
			// picks the same map that was matched there.
			for (Map m : spinner_listmap.values()) {
				SpinnerEntity sEntity = new SpinnerEntity(m.get("memberID")
						+ "", m.get("fullName") + "");
				if(childrenIndex==default_Uindex){
					title_bar_spinner_tvs.setText(m.get("fullName").toString());
					studentIdString=m.get("memberID")+"";
				}
				// An absent id shows up as an object whose text is "null". Otherwise the value is
				// a map whose "string" list holds ids, and only the first id is used.
				if(!m.get("stmsStudentId").toString().equals("null")){
					List liststr=(List)((Map)m.get("stmsStudentId")).get("string");
					if(liststr!=null && !liststr.isEmpty()){
						if(childrenIndex==default_Uindex){
							stmsStudentId=liststr.get(0)+"";
						}
						sEntity.setStmsStudentId(liststr.get(0)+"");
					}
				}
				
				if(!m.get("vipStudentNo").toString().equals("null")){
					List listStu=(List)((Map)m.get("vipStudentNo")).get("string");
					if(listStu!=null && !listStu.isEmpty()){
						if(childrenIndex==default_Uindex){
							vipStudentNo=listStu.get(0)+"";
						}
						sEntity.setVipStudentNo(listStu.get(0)+"");
					}
				}
				childrenIndex += 1;
				nameList.add(sEntity);
			}
		 
			mSpinerPopWindow = new SpinerPopWindow(this);
			// The popup shows all children, and position 0 is passed regardless of which child was
			// chosen as default.
			mSpinerPopWindow.refreshData(nameList, 0);
			mSpinerPopWindow.setItemListener(this);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending delayed load so the handler does not start a task after the activity is
		// gone.
		handler.removeMessages(LOAD_DATA_MSG);
		allScheduleData.clear();
	}
	
	/**
	 * Convenience form with flag false, meaning a week inside one uncached month is still fetched.
	 */
	private void loadData(CustomDate date){
		loadData(date, false);
	}
	
	/**
	 * Skips the request when the needed months are already cached. In week mode both the week's
	 * first and last day's months must be present, because a week can span two months. With flag
	 * true, a week lying in a single month is skipped even when that month is uncached.
	 */
	private void loadData(CustomDate date,boolean flag){
		if(monthPagerView.getVisibility()==View.GONE){
			CustomDate weekFirst=DateUtil.getWeekFirstDate(date);
			CustomDate weekLast=DateUtil.getWeekLastDate(date);
			String weekfirst_ym=weekFirst.year+"-"+weekFirst.month;
			String weekLast_ym=weekLast.year+"-"+weekLast.month;
			if(allScheduleData.containsKey(weekfirst_ym) && allScheduleData.containsKey(weekLast_ym)){
				return;
			}
			if(weekfirst_ym.equals(weekLast_ym) && flag){
				return;
			}
			sendLoadData(date);
		}else{
			String ym=date.year+"-"+date.month;
			if(allScheduleData.containsKey(ym)) return;
			sendLoadData(date);
		}
	}
	
	/**
	 * Debounces requests: any pending load is replaced, and only the date from the last call
	 * within 400 ms is fetched. This keeps fast page swipes to one network call.
	 */
	private void sendLoadData(CustomDate date){
		if(handler.hasMessages(LOAD_DATA_MSG)) handler.removeMessages(LOAD_DATA_MSG);
		Message msg=new Message();
		msg.what=LOAD_DATA_MSG;
		msg.obj=date;
		handler.sendMessageDelayed(msg,400L);
	}
	
	/**
	 * First day of the previous month, wrapping the year. For example, month 1 of year Y gives
	 * month 12 of year Y-1, day 1, and month 5 gives month 4 of the same year.
	 */
	private CustomDate getLastDateF(CustomDate date){
		CustomDate lastDateF=new CustomDate();
		if(date.month==1){
			lastDateF.month=12;
			lastDateF.year=date.year-1;
		}else{
			lastDateF.year=date.year;
			lastDateF.month=date.month-1;
		}
		lastDateF.day=1;
		return lastDateF;
	}
	
	/**
	 * First day of the next month, wrapping the year. For example, month 12 of year Y gives month
	 * 1 of year Y+1, day 1.
	 */
	private CustomDate getNextDateF(CustomDate date){
		CustomDate nextDateF=new CustomDate();
		if(date.month==12){
			nextDateF.month=1;
			nextDateF.year=date.year+1;
		}else{
			nextDateF.month=date.month+1;
			nextDateF.year=date.year;
		}
		nextDateF.day=1;
		return nextDateF;
	}
	
	private void initView() {
		dataLoadDialog=new CustomProgressDialog(this);
		initViewLoadFail();
		directionParent=(LinearLayout) findViewById(R.id.directionParentId);
		directionParent.setOnClickListener(this);
		// Returning false leaves the click listener working. When a move leaves the bar by more
		// than 5 px vertically, mIntercepting is set so the TouchInterceptionFrameLayout starts
		// taking the drag.
		directionParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()){
                	case MotionEvent.ACTION_MOVE:
                		// 手指移出拖动条时交给父布局拦截
		                if(event.getY()<-5 || event.getY()>v.getHeight()+5){
		                		mIntercepting=true;
		                		((ViewGroup)directionParent.getParent()).onInterceptTouchEvent(event);
		                }
		                break;
               }
               return false;
            }
        });
		directionView=(ImageView) findViewById(R.id.directionViewId);
		backTodayBtn=(ImageView) findViewById(R.id.backTodayBtnId);
		backTodayBtn.setOnClickListener(this);
		courseSeeBtn=(TextView) findViewById(R.id.courseSeeBtnId);
		courseSeeBtn.setOnClickListener(this);
		clickDateTxt=(TextView) findViewById(R.id.clickDateTxtId);
		listViewParent=(TouchInterceptionFrameLayout) findViewById(R.id.listViewParentId);
		listViewParent.setScrollInterceptionListener(mInterceptionListener);
		contentListView = (ObservableListView) findViewById(R.id.contentListId);
		// Rows lead to the class detail screen only in normal-schedule mode. In leave mode a row
		// click does nothing, and leave actions come through onLeaveButtonCaozuo instead.
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Object object = mScheduleListAdapter.getItem(position);
				if (object != null && object instanceof Map) {
					@SuppressWarnings("unchecked")
					Map map = (Map) object;
					
					//普通课表时跳转至课程详情
					if (calendarType != 1) {
							TextView scheduleTitleTxt = (TextView) view.findViewById(R.id.scheduleTitleId);
							TextView scheduleContentTxt=(TextView) view.findViewById(R.id.scheduleContentId);
							// The title and content are read from the clicked row's views, not
							// from the map.
							intent.putExtra("studentNo", vipStudentNo);
							intent.putExtra("classCourseNo", map.get("subjectsClassID") + "");
							intent.putExtra("lectureNo", map.get("lectureCount") + "");
							intent.putExtra("scheduleTitle", scheduleTitleTxt.getText()+ "");
							intent.putExtra("scheduleContent", scheduleContentTxt.getText()+"");
							intent.putExtra("bizMemberId", studentIdString);
							intent.putExtra("studentName", title_bar_spinner_tvs.getText()+"");//孩子名称
							intent.putExtra("businessType", String.valueOf(map.get("businessType")));
							intent.setClass(LeaveMainActivity.this,
									ScheduleClassDetailActivity.class);
							startActivity(intent);
					}
				}
			}
			
		});
		mScheduleListAdapter=new ScheduleListAdapter(getApplicationContext());
		contentListView.setAdapter(mScheduleListAdapter);
		contentListView.setScrollViewCallbacks(this);
		// The adapter's leave buttons call back into onLeaveButtonCaozuo.
		mScheduleListAdapter.setLeaveButtonCaozuoListener(LeaveMainActivity.this);//销假
		//初始化月视图
		monthPagerView=(CalendarViewPager) findViewById(R.id.monthViewPagerId);
		// Three reusable views, style 0 for the month grid. clickDate treats style 0 as the month
		// pager when recording selectrRow.
		CalendarView[] calendarViews0=viewBuilder.createMassCalendarViews(this,3, 0, this);
		monthPagerAdapter=new CalendarViewPagerAdapter<CalendarView>(calendarViews0);
		
		monthPagerView.setAdapter(monthPagerAdapter);
		monthPagerView.setCurrentItem(498); 
		monthPagerView.setOnPageChangeListener(new CalendarViewPagerLisenter(monthPagerAdapter));
		//初始化周视图
		weekPagerView=(CalendarViewPager) findViewById(R.id.weekViewPagerId);
		// Same construction with style 1 for the week row.
		CalendarView[] calendarViews1=viewBuilder.createMassCalendarViews(this,3, 1, this);
		weekPagerAdapter=new CalendarViewPagerAdapter<CalendarView>(calendarViews1);
		weekPagerView.setAdapter(weekPagerAdapter);
		weekPagerView.setCurrentItem(498);  
		weekPagerView.setOnPageChangeListener(new CalendarViewPagerLisenter(weekPagerAdapter));
		
		
		
		// Runs after layout, because the panel's Y is only known once it has been laid out. The
		// value becomes the expanded resting position.
		ScrollUtils.addOnGlobalLayoutListener(listViewParent, new Runnable() {
            @Override
            @SuppressLint("NewApi")
			public void run() {
                parentY=(int) listViewParent.getY();
            }
        });
		
		wantoleave_button=(Button)findViewById(R.id.wantoleave_button);
		wantoleave_button.setOnClickListener(this);
		leave_record_button=(Button)findViewById(R.id.leave_record_button);
		leave_record_button.setOnClickListener(this);
		if(calendarType==1){
			wantoleave_button.setVisibility(View.VISIBLE);//我要请假按钮
			leave_record_button.setVisibility(View.VISIBLE);	
		}else{
			wantoleave_button.setVisibility(View.GONE);//我要请假按钮
			leave_record_button.setVisibility(View.GONE);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) {
			onBackPressed();
		} else if (v.getId() == R.id.title_bar_spinner_tvs) {
			if (mSpinerPopWindow != null) {
				mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth() * 2);
				mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		} else if(v.getId()==R.id.backTodayBtnId){
			// Delegates to whichever pager is visible. Its current view handles moving back to
			// today and reports the date through clickDate.
			if(monthPagerView.getVisibility()==View.VISIBLE){
				CalendarView monthView=monthPagerAdapter.getCurView(monthPagerView.getCurrentItem());
				monthView.backToday();
			}else{
				CalendarView weekView=weekPagerAdapter.getCurView(weekPagerView.getCurrentItem());
				weekView.backToday();
			}
		}else if(v.getId()==R.id.courseSeeBtnId) {//课表查看
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), CourseSeeActivity.class);
			intent.putExtra("studentName",title_bar_spinner_tvs.getText()+"");	
			// Request code 111 pairs with result code 112 in onActivityResult, which may switch
			// the shown child.
			startActivityForResult(intent, 111);//记住最后一个小孩的课表查看
		}
		else if(v.getId()==R.id.wantoleave_button) {//我要请假
			// clickDate must already be set by a calendar callback, since its text is passed as
			// the query date.
			startActivity_ToClass(LeaveReasonActivity.class,makeBundleParams("childName",title_bar_spinner_tvs.getText().toString()
					,"stmsStudentId",stmsStudentId,"queryDate",clickDate.toString(),"bizMemberId",studentIdString));
		}
		else if(v.getId()==R.id.leave_record_button) {//请假记录
			startActivity_ToClass(LeaveRecordActivity.class,makeBundleParams("childName",title_bar_spinner_tvs.getText().toString()
					,"stmsStudentId",stmsStudentId,"queryDate",clickDate.toString(),"bizMemberId",studentIdString));
		}
		else if(v.getId()==R.id.directionParentId) {	
			// A panel lower than five rows counts as expanded and is collapsed. Anything else is
			// expanded. For example, with cellSpace 100 and selectrRow 2, collapsing moves the
			// month pager to -200 and the list to 100. showMonthView(true) runs before expanding
			// so the month grid is visible while it slides down.
			int mCurY=(int) listViewParent.getY();
			int mPagerY=(int) monthPagerView.getY();
			if(mCurY>cellSpace*5){
            	scrollAnim(monthPagerView,mPagerY,-cellSpace*selectrRow,null);
            	scrollAnim(listViewParent,mCurY,cellSpace,mAnimatorListener);
            }else{
            	showMonthView(true);
            	scrollAnim(monthPagerView,mPagerY,0,null);
            	scrollAnim(listViewParent,mCurY,parentY,mAnimatorListener);
            }
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 112 result from the course view applies. The reload happens only when the
		// returned id is empty or differs from the current child.
		if(requestCode == 111 && resultCode == 112) {//记住最后一个小孩的课表查看
			Bundle bundle = data.getExtras();
			String studentIdStringResult=bundle.getString("studentIdString");
			if(StringUtil.isEmpty(studentIdStringResult) || !studentIdStringResult.equals(studentIdString)){
				studentIdString=studentIdStringResult;
				stmsStudentId=null;
				vipStudentNo=null;
				// Takes the first stms and VIP ids of the child whose memberID matches. If none
				// matches, both stay null.
				for (Map m : spinner_listmap.values()) {
					if(!(m.get("memberID")+"").equals(studentIdStringResult)) continue;
					if(!m.get("stmsStudentId").toString().equals("null")){
						List liststr=(List)((Map)m.get("stmsStudentId")).get("string");
						if(liststr!=null && !liststr.isEmpty()) stmsStudentId=liststr.get(0)+"";
					}
					if(!m.get("vipStudentNo").toString().equals("null")){
						List listStu=(List)((Map)m.get("vipStudentNo")).get("string");
						if(listStu!=null && !listStu.isEmpty()) vipStudentNo=listStu.get(0)+"";
					}
				}
				title_bar_spinner_tvs.setText(bundle.getString("studentName"));
				// Cached months belong to the previous child, so the cache is dropped before
				// reloading around the selected date.
				allScheduleData.clear();
				loadData(clickDate);
			}	
		}
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LIST_MSG:
				String dates=(String) msg.obj;
				updateListView(dates);
				break;
			case LOAD_DATA_MSG:
				// Requests the first day of the previous month through the end of the next month,
				// three months in all. The end date is built from the first of the next month and
				// that month's day count from DateUtil.getMonthDays.
				CustomDate curDate=(CustomDate) msg.obj;
				CustomDate lastDateF=getLastDateF(curDate);
				CustomDate nextDateF=getNextDateF(curDate);
				CustomDate nextDateL=CustomDate.modifiDayForObject(nextDateF, DateUtil.getMonthDays
						(nextDateF.year,nextDateF.month));
				new LoadDataTask().execute(lastDateF,nextDateL);
				break;
			default:
				break;
			}
		};
	};
	
	private class LoadDataTask extends AsyncTask<CustomDate, Integer, Boolean>{
		//标识数据是否加载过，当重复发出请求时防止数据覆盖的情况
		private Map<String,Boolean> noRepeatFlagMap=new HashMap<String, Boolean>();
		private Map<String,MonthScheduleInfo> loadedData=new HashMap<String, MonthScheduleInfo>();
		private List<String> staleKeys=new ArrayList<String>();
		/**
		 * The child id at the start of the task. onPostExecute compares it with the current id to
		 * discard results for a child the user has since left.
		 */
		private String taskStudentId;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Captured on the UI thread before the background work, so a later spinner switch does
			// not change the id used in the request.
			taskStudentId=studentIdString;
			if(dataLoadDialog!=null) dataLoadDialog.show();
		}

		@Override
		protected Boolean doInBackground(CustomDate... params) {
			try{
				CustomDate startDate=params[0];
				CustomDate endDate=params[1];
				// Query built from the captured child id and the two dates' text forms. Leave mode
				// adds module=leave.
				String url = BaseActivity.getInterfaceUrl(8)
						+ "?" + "studentId" + "=" + taskStudentId + "&" + "startDate" + "=" + startDate.toString() + "&"
						+ "endDate" + "=" + endDate.toString();
				//请假课表附加模块参数
				if (calendarType == 1) {
					url = url + "&" + "module" + "=" + "leave";
				}
				
				Response response=OkHttpUtil.getSync(url);
				
				Log.i("xxa", "url:"+url);
				
				// A non-successful HTTP response, or any exception while reading or parsing, makes
				// the task return false and nothing is merged.
				if(response.isSuccessful()){
					String result=response.body().string();
					
					Log.i("xxa", "result:"+result);
					// The months just outside the fetched range are marked stale unless they are
					// the current month. For example, a fetch of months 5 to 7 marks months 4 and
					// 8, and those entries are later removed from the cache.
					CustomDate todayDate=new CustomDate();
					CustomDate lastDate=getLastDateF(startDate);
					CustomDate nextDate=getNextDateF(endDate);
					String todayDates=todayDate.year+"-"+todayDate.month;
					String lastDates=lastDate.year+"-"+lastDate.month;
					String nextDates=nextDate.year+"-"+nextDate.month;
					if(!todayDates.equals(lastDates)){
						staleKeys.add(lastDates);
					}
					if(!todayDates.equals(nextDates)){
						staleKeys.add(nextDates);
					}
					
					JSONObject jsonResult = new JSONObject(result);
					JSONArray jsonArry = jsonResult.getJSONArray("data");
					for(int i=0;i<jsonArry.length();i++){
						JSONObject jsonObject = jsonArry.getJSONObject(i);
						Long startTime=jsonObject.optLong("startDate");
						// Each item is grouped by the day of its startDate millis. The month key
						// is the day text up to its last "-".
						String ymd=DateUtil.getYearMouthDay(startTime);
						String ym=ymd.substring(0,ymd.lastIndexOf("-"));
						
						MonthScheduleInfo monthScheduleInfo=loadedData.get(ym);
						if(monthScheduleInfo==null){
							monthScheduleInfo=new MonthScheduleInfo();
							loadedData.put(ym,monthScheduleInfo);
						}
						DateScheduleInfo dateScheduleInfo=monthScheduleInfo.getMonthScheduleInfoMap().get(ymd);
						if(dateScheduleInfo==null){
							dateScheduleInfo=new DateScheduleInfo();
							monthScheduleInfo.getMonthScheduleInfoMap().put(ymd, dateScheduleInfo);
							// Every day first created within this task is flagged true, so all
							// later items for that day are appended too.
							noRepeatFlagMap.put(ymd, true);
						}
						// A missing entry counts as false. Days that were already cached are
						// skipped when merging in onPostExecute.
						boolean flag=noRepeatFlagMap.get(ymd)!=null ? noRepeatFlagMap.get(ymd) : false;
						if(flag){
							Map map = JsonUtil.toMap(jsonObject);
							dateScheduleInfo.getDateScheduleItems().add(map);
							//请假标识
							String checkinstate=String.valueOf(map.get("checkInState"));
							// A checkInState of "3" marks the whole day as a leave day for the
							// calendar.
							if(!StringUtil.isEmpty1(checkinstate) && checkinstate.equals("3")){
								dateScheduleInfo.setHolidyFlag(true);
							}
						}
					}
					
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Merges only on success and only if the child is unchanged. String.valueOf makes two
			// null ids compare equal.
			if(result && String.valueOf(taskStudentId).equals(String.valueOf(studentIdString))){
				mergeLoadedData();
			}
			// onBackPressed sets the dialog to null, so after back is pressed a finishing task
			// skips the calendar and list refresh entirely.
			if(dataLoadDialog!=null) {
				dataLoadDialog.dismiss();
				if(result){
					if(monthPagerView.getVisibility()==View.VISIBLE){
						CalendarView monthView=monthPagerAdapter.getCurView(monthPagerView.getCurrentItem());
						monthView.update();
					}else{
						CalendarView weekView=weekPagerAdapter.getCurView(weekPagerView.getCurrentItem());
						weekView.update();
					}
				}
				// The list is refreshed for the selected day 300 ms later, even after a failed
				// load, so the empty-state text can appear.
				Message msg=new Message();
				msg.what=UPDATE_LIST_MSG;
				msg.obj=clickDate.toString();
				handler.sendMessageDelayed(msg, 300L);
			}
		}

		/**
		 * Stale neighbour months are removed first. Months new to the cache are inserted whole.
		 * For months already cached, only days not yet present are added, so an existing day's
		 * entries are never replaced.
		 */
		private void mergeLoadedData(){
			for(String k : staleKeys) allScheduleData.remove(k);
			for(Map.Entry<String,MonthScheduleInfo> e : loadedData.entrySet()){
				MonthScheduleInfo monthScheduleInfo=allScheduleData.get(e.getKey());
				if(monthScheduleInfo==null){
					allScheduleData.put(e.getKey(), e.getValue());
					continue;
				}
				for(Object day : e.getValue().getMonthScheduleInfoMap().keySet()){
					if(monthScheduleInfo.getMonthScheduleInfoMap().get(day)==null){
						monthScheduleInfo.getMonthScheduleInfoMap().put((String) day, e.getValue().getMonthScheduleInfoMap().get(day));
					}
				}
			}
		}
	}

	/**
	 * Looks up the day by its month key, the text before the last "-", then by the full day text.
	 * A missing month or day shows the mode-specific empty message and clears the list.
	 */
	private void updateListView(String dates){
		if(StringUtil.isBlank(dates)) return;
		String ym=dates.substring(0,dates.lastIndexOf("-"));
		MonthScheduleInfo monthScheduleInfo=allScheduleData.get(ym);
		if(monthScheduleInfo!=null){
			DateScheduleInfo dateScheduleInfo=monthScheduleInfo.getMonthScheduleInfoMap().get(dates);
			if(dateScheduleInfo!=null){
				setLoadFailVisible(false);
				mScheduleListAdapter.notifyDataSetChanged(dateScheduleInfo.getDateScheduleItems());
			}else{
				setLoadFailVisible(true);
				if(calendarType==1){
					setLoadFailTextView(R.string.loadf_tv_leavemain_1);	
				}else{
					setLoadFailTextView(R.string.loadf_tv_leavemain_3);
				}
				
				mScheduleListAdapter.notifyDataSetChanged(null);
			}
		}else{
			setLoadFailVisible(true);
			if(calendarType==1){
				setLoadFailTextView(R.string.loadf_tv_leavemain_1);	
			}else{
				setLoadFailTextView(R.string.loadf_tv_leavemain_3);
			}
			
			mScheduleListAdapter.notifyDataSetChanged(null);
		}
	}
	
	@Override
	public void clickDate(CustomDate date,int col,int row,int style,CalendarViewPagerLisenter.SildeDirection mDirection) {
		// Only the month grid (style 0) updates the row used for collapsing, because week views
		// have a single row.
		if(style==0) selectrRow=row;
		String dates=date.toString();
		// Repeated callbacks for the same date are ignored except for storing clickDate and
		// updating the leave button. The first date triggers a load. Later dates post a debounced
		// list update and fetch data only when the date came from a left or right page swipe.
		if(!(clickDateTxt.getText()+"").equals(dates)){
			clickDateTxt.setText(dates);
			if(initDateFlag){
				initDateFlag=false;
				loadData(date);
			}else{
				if(handler.hasMessages(UPDATE_LIST_MSG)) handler.removeMessages(UPDATE_LIST_MSG);
				Message msg=new Message();
				msg.what=UPDATE_LIST_MSG;
				msg.obj=dates;
				handler.sendMessageDelayed(msg, 300L);
				
				if(CalendarViewPagerLisenter.SildeDirection.LEFT==mDirection || CalendarViewPagerLisenter.SildeDirection.RIGHT==mDirection) loadData(date);
			}
		}
		// Stored on every call, because the leave buttons, the list update and the reloads all
		// read it.
		clickDate=date;
		try {
			if(calendarType==1){
				if(wantoleave_button!=null){
					// The selected day parses to midnight, while today includes the current time.
					// That is why today is matched by text first: otherwise today's midnight would
					// count as past and the button would be hidden. Past days hide the button, and
					// future days show it.
					long today=new Date().getTime();
					long selectday=DateUtil.format_Y_M_D.parse(date.toString()).getTime();
					if(!date.toString().equals(DateUtil.format_Y_M_D.format(new Date()))){
						if(today>selectday){
							if(wantoleave_button.getVisibility()==View.VISIBLE) wantoleave_button.setVisibility(View.GONE);
						}else if(today<selectday){
							if(wantoleave_button.getVisibility()==View.GONE) wantoleave_button.setVisibility(View.VISIBLE);
						}
					}else{
						if(wantoleave_button.getVisibility()==View.GONE) wantoleave_button.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void changeDate(CustomDate date) {
		
	}

	@Override
	public void onMesureCellHeight(float cellSpace) {
		// Truncated to whole pixels, and every panel position and threshold is derived from it.
		this.cellSpace=(int) cellSpace;
	}
	
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
		
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}
	
	/**
	 * Drives the list panel while it is being dragged.
	 */
	private TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener=new TouchInterceptionFrameLayout.TouchInterceptionListener() {

        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
            return mIntercepting;
        }

        @Override
        public void onDownMotionEvent(MotionEvent ev) {

        }

        @Override
        public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
            // Candidate translation after this move. Moves that begin with the panel outside the
            // cellSpace to parentY range are ignored.
            float y = ViewHelper.getTranslationY(listViewParent) + diffY;
            int listParentY=(int) ViewHelper.getY(listViewParent);
            int datePagerY=(int) ViewHelper.getY(monthPagerView);
            
            if(listParentY<cellSpace || listParentY>parentY) return;
            
            // Clamps the panel between its two resting positions. For example, with parentY 600
            // and cellSpace 100, translations run from -500 to 0, and values past either end snap
            // to Y 100 or Y 600.
            if(y>0){
            	ViewHelper.setY(listViewParent, parentY);
            }else if(y<-(parentY-cellSpace)){
            	ViewHelper.setY(listViewParent, cellSpace);
            }else{
            	ViewHelper.setTranslationY(listViewParent, y);
            }
            
            // The month pager follows the drag only while the panel is at least (6-selectrRow)
            // rows down. It stops at -selectrRow*cellSpace, which keeps the selected row just
            // above the panel.
            if(listParentY>=(6-selectrRow)*cellSpace && datePagerY<=0){
            	int selectPosY=selectrRow*cellSpace;
            	if(y<-selectPosY){
            		ViewHelper.setY(monthPagerView, -selectPosY);
                }else if(y>0){
                	ViewHelper.setY(monthPagerView, 0);
                }else{
                	ViewHelper.setTranslationY(monthPagerView, y);
                }
            }
            showMonthView(true);
        }

        @SuppressLint("NewApi")
		@Override
        public void onUpOrCancelMotionEvent(MotionEvent ev,ScrollState mScrollState) {
        	int mCurY=(int) listViewParent.getY();
        	int mPagerY=(int) monthPagerView.getY();
        	// On release, below two rows collapses and above five rows expands. In between, the
        	// drag direction decides. For example, with cellSpace 100, Y 150 collapses, Y 550
        	// expands, and Y 300 moving UP collapses.
        	if(mCurY<cellSpace*2 || mCurY>cellSpace*5){
            	if (mCurY > cellSpace*5) {
	            	scrollAnim(monthPagerView,monthPagerView.getY(),0,null);
	            	scrollAnim(listViewParent,mCurY,parentY,mAnimatorListener);
	            }else{
	            	scrollAnim(monthPagerView,mPagerY,-cellSpace*selectrRow,null);
	            	scrollAnim(listViewParent,mCurY,cellSpace,mAnimatorListener);
	            }
            }else{
            	if(mScrollState==ScrollState.UP){
	            	scrollAnim(monthPagerView,mPagerY,-cellSpace*selectrRow,null);
	            	scrollAnim(listViewParent,mCurY,cellSpace,mAnimatorListener);
	            }else if(mScrollState==ScrollState.DOWN){
	            	scrollAnim(monthPagerView,mPagerY,0,null);
	            	scrollAnim(listViewParent,mCurY,parentY,mAnimatorListener);
	            }
            }
        }
    };
    
    /**
     * At the expanded position, dragging up is intercepted and dragging down is not. At the
     * collapsed position it is the reverse. At any other position, or with a diffY of zero, the
     * previous value is kept.
     */
    @Override
	public boolean onIsParentIntercepted(int diffY) {
    	int listParentY=(int) ViewHelper.getY(listViewParent);
        if(listParentY==parentY){
        	if(diffY>0){
        		mIntercepting=false;
        	}else if(diffY<0){
        		mIntercepting=true;
        	}
        }else if(listParentY==cellSpace){
        	if(diffY>0){
        		mIntercepting=true;
        	}else if(diffY<0){
        		mIntercepting=false;
        	}
        }
        return mIntercepting;
	}
    
    //切换月视图和周视图的显示
 	private void showMonthView(boolean isShow){
 		// Each switch first updates the pager about to appear. The month pager is placed at the
 		// collapsed offset so the following animation can slide it down.
 		if(isShow){
 			if(monthPagerView.getVisibility()==View.GONE){
 				CalendarView monthView=monthPagerAdapter.getCurView(monthPagerView.getCurrentItem());
 				monthView.update();
 				ViewHelper.setY(monthPagerView, -cellSpace*selectrRow);
 				weekPagerView.setVisibility(View.GONE);
				monthPagerView.setVisibility(View.VISIBLE);
 			}
 		}else{
 			if(weekPagerView.getVisibility()==View.GONE){
 				CalendarView weekView=weekPagerAdapter.getCurView(weekPagerView.getCurrentItem());
 				weekView.update();
				weekPagerView.setVisibility(View.VISIBLE);
				monthPagerView.setVisibility(View.GONE);
				// With flag true, loading is skipped for a week that lies inside a single month.
				loadData(clickDate,true);
 			}
 		}
 	}
 	
  	private Animator.AnimatorListener mAnimatorListener=new Animator.AnimatorListener() {
  		@Override
		public void onAnimationStart(Animator arg0) {}
		@Override
		public void onAnimationRepeat(Animator arg0) {}
		@SuppressLint("NewApi")
		@Override
		public void onAnimationEnd(Animator arg0) {
			// Only an exact arrival at one of the two resting positions switches the view and the
			// arrow icon. Any other end position changes neither.
			int y=(int) listViewParent.getY();
			if(y==parentY){
				showMonthView(true);
				directionView.setBackgroundResource(R.drawable.icon_zy_up);
			}else if(y==cellSpace){
				showMonthView(false);
				directionView.setBackgroundResource(R.drawable.icon_zy_down);
			}
			mIntercepting = false;
		}
		@Override
		public void onAnimationCancel(Animator arg0) {}
	};

 	//平移动画
 	private void scrollAnim(final View view,float start,float end,Animator.AnimatorListener mAnimatorListener) {
         // Sets the view's absolute Y over 200 ms. An OvershootInterpolator with tension 0 gives
         // no overshoot. When given, the listener fires at the end to settle the view state.
         ValueAnimator scrollAnim = ValueAnimator.ofObject(new FloatEvaluator(), start,end);
         scrollAnim.setDuration(200);
         scrollAnim.setInterpolator(new OvershootInterpolator(0.0f));
         scrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
             @SuppressLint("NewApi")
 			@Override
             public void onAnimationUpdate(ValueAnimator animation) {
                 float scollY=(Float) animation.getAnimatedValue();
                 view.setY(scollY);
             }
         });
         if(mAnimatorListener!=null){
         	scrollAnim.addListener(mAnimatorListener);
         }
         scrollAnim.start();
    }
 	
 	/**
 	  * 监听下拉菜单的selectItem   
 	  */
 	@Override
 	public void onItemClick(SpinnerEntity sn, View view) {
 		if (mSpinerPopWindow != null) {

 			// The entity holds the ids copied from the child's map in initSpinnerView. The choice
 			// is also saved as the default member for the next start.
 			studentIdString = sn.getItemId();
 			stmsStudentId = sn.getStmsStudentId();
			vipStudentNo = sn.getVipStudentNo();

 			title_bar_spinner_tvs.setText(sn.getItemValue());
 			FrameworkApplication.setUserDefaultMemberId(studentIdString);
 			
 			// Same reset as a returned child change: the cache is dropped and the months around
 			// the selected date are reloaded.
 			allScheduleData.clear();
			loadData(clickDate);
 		}
 	}
 	
 	@Override
 	public void onLeaveButtonCaozuo(Map<String, Object> orderItem) {
 		leaveItemClick(orderItem);
 	}
 	
 	//销假
 	private void leaveItemClick(Map itemMap) {
 		
 		// A checkInState of "3" means the lesson is already on leave, so its leave record opens
 		// with leaveType "3". Any other state opens the leave-reason form for that lesson.
 		if(String.valueOf(itemMap.get("checkInState")).equals("3")){
 			startActivity_ToClass(LeaveRecordDetailActivity.class,makeBundleParams("stmsStudentId",stmsStudentId,"leaveType","3","bizMemberId",studentIdString
 					,"classCourseNo",String.valueOf(itemMap.get("subjectsClassID")),"lectureNo",String.valueOf(itemMap.get("lectureCount"))
 					,"childName",title_bar_spinner_tvs.getText().toString(),"queryDate",clickDate.toString()));
 		}else{
 			startActivity_ToClass(LeaveReasonActivity.class,makeBundleParams("classCourseNo",String.valueOf(itemMap.get("subjectsClassID"))
 					,"lectureNo",String.valueOf(itemMap.get("lectureCount")),"childName",title_bar_spinner_tvs.getText().toString()
 					,"stmsStudentId",stmsStudentId,"queryDate",clickDate.toString(),"bizMemberId",studentIdString,"childName",title_bar_spinner_tvs.getText().toString()));
 		}
 	}
 	
 	
 	
 	
 	
 	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when the config manager's refresh flag is set, then clears the flag so
		// returning again does not refetch.
		if(userConfigManager.isRefresh()){
			allScheduleData.clear();
			loadData(clickDate);
			userConfigManager.setRefresh(false);
		}
	}

	@Override
	public void onBackPressed() {
		// Cancels a pending load. Setting the dialog to null also makes a running task's
		// onPostExecute skip all UI updates.
		if(handler.hasMessages(LOAD_DATA_MSG)) handler.removeMessages(LOAD_DATA_MSG);
		if(dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		dataLoadDialog = null;
		super.onBackPressed();
	}

 }
