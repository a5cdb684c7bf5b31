/*
 * Hosts three timetable views (week, day and course) as tabs under a title bar with a child
 * picker. The picked child's member id lives in a static field that the tab activities can read
 * through getStudentIdString. Switching child updates that id, returns to the week tab, clears two
 * shared CourseSubjectUtil caches and sends the BROADCAST_ONE_TWO_REFERSH broadcast. Radio buttons
 * drive tab selection, so InitialRadios must run before InitialTab. On destroy, the shared date
 * and CourseSubjectUtil statics and the id are reset to null.
 */
package com.zy.fmc.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.CourseSubjectUtil;
import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSubjectActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener{

	// 引用的组件
	private RadioButton course_class_week;
	private RadioButton course_class_day;
	private RadioButton course_class;

	private Intent intentWeek;// 周课表页面
	private Intent intentDay;//  日课表页面
	private Intent intentCourse;
	private TabHost tabHost;// 视图容器
	private FrameLayout title_image_back;
	private TextView title_bar_spinner_tvs;
	private TextView title_text;
	private UserConfigManager userConfigManager;
	private SpinerPopWindow spinerPopWindow;
	private SpinerPopWindow mSpinerPopWindow;
	private long exitTime = 0;
	boolean isLogin = false;
	/**
	 * Tag of the tab last chosen by a radio button; it stays empty until the first check.
	 */
	public String whichTab="";
	/**
	 * Children keyed by fullName. When names repeat, the first-added entry is kept, with type "1"
	 * added before type "2".
	 */
	private Map<String, Map<String, Object>> spinner_listmap = new HashMap<String, Map<String, Object>>();
	/**
	 * Built once and reused for every child change. The action string is a compile-time constant,
	 * so it is already set here even though it is declared below.
	 */
	private Intent intentFilter_refersh = new Intent(BROADCAST_ONE_TWO_REFERSH);
	public final static String BROADCAST_ONE_TWO_REFERSH="BROADCAST_ONE_TWO_REFERSH";
	//传递studentId
	private static String studentIdString=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_course_subject);
		userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
		intentWeek = new Intent(CourseSubjectActivity.this, CourseOneWeekActivity.class);
		intentDay = new Intent(CourseSubjectActivity.this, CourseTwoDayActivity.class);
		intentCourse = new Intent(CourseSubjectActivity.this, CourseThreeClassActivity.class);
		// InitialTab checks the week radio, and that radio's listener needs tabHost and the radio
		// fields, so the radios are set up first.
		InitialRadios();
		InitialTab();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name joins the title and class name, such as
		// "Timetable_com.zy.fmc.activity.CourseSubjectActivity". onPause builds the same string so
		// start and end pair up.
		MobclickAgent.onPageStart(getTitle() + "_" + getClass().getName()); // 统计页面的id
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTitle()+"_"+getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared statics so a later visit starts with no cached dates, grid data or
		// student id.
		DateUtil.startQueryDate=null;
		DateUtil.endQueryDate=null;
		CourseSubjectUtil.titleweekday_listmap=null;
		CourseSubjectUtil.listviewforSex_maplist=null;
		CourseSubjectUtil.mouth_and_day_strString=null;
		CourseSubjectUtil.pageviewGridViewData=null;
		CourseSubjectUtil.pageviewGridMap=null;
		setStudentIdString(null);
	}

	// 初始化RadioButton方法
	private void InitialRadios() {

		course_class_week = (RadioButton) findViewById(R.id.course_class_week);
		course_class_week.setOnCheckedChangeListener(this);

		course_class_day=(RadioButton)findViewById(R.id.course_class_day);
		course_class_day.setOnCheckedChangeListener(this);

		course_class=(RadioButton)findViewById(R.id.course_class);
		course_class.setOnCheckedChangeListener(this);

		title_image_back=(FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs=(TextView) findViewById(R.id.title_bar_spinner_tvs);
		title_text=(TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.check_work);
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);
		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		List<Map<String, Object>>classroomMap=userConfigManager.getACCOUNT_USER_CHILDREN_MAP("1");
		for (Map<String, Object>cm:classroomMap) {
			String menber_idString=""+cm.get("fullName");
			if(spinner_listmap.get(menber_idString)==null){
				spinner_listmap.put(menber_idString,cm);
			}
		}
		List<Map<String, Object>>vipMap=userConfigManager.getACCOUNT_USER_CHILDREN_MAP("2");
		for (Map<String, Object>cm:vipMap) {
			String menber_idString=""+cm.get("fullName");
			if(spinner_listmap.get(menber_idString)==null){
				spinner_listmap.put(menber_idString,cm);
			}
		}
		if (spinner_listmap.size() > 0) {
			int childrenIndex=0;
			// HashMap order is unspecified, so the default child is whichever entry the map yields
			// first.
			for (Map m:spinner_listmap.values()) {
				SpinnerEntity sEntity=new SpinnerEntity(""+m.get("memberID"), m.get("fullName")+"");
				nameList.add(sEntity);
				if (childrenIndex == 0) {
					title_bar_spinner_tvs.setText(m.get("fullName").toString());
					studentIdString=""+m.get("memberID");
					childrenIndex++;
				}
			}
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(nameList, 0);
			mSpinerPopWindow.setItemListener(CourseSubjectActivity.this);
		}
	}

	/**
	 * Returns true when the child's memberID text equals sourceId; a map without memberID throws
	 * instead of returning false.
	 */
	protected boolean getChildrenNameBySourceId(Map childrenMap, String sourceId) {
		return	childrenMap.get("memberID").toString().equals(sourceId);
	}

	// 初始化Tab的方法
	private void InitialTab() {

		// 参数依次为标签、标题、图标和内容Intent
		tabHost = this.getTabHost();
		tabHost.addTab(buildTabSpec("course_class_week", R.string.session,R.drawable.personal_center, intentWeek));
		tabHost.addTab(buildTabSpec("course_class_day",R.string.subjects_class, R.drawable.personal_center,intentDay));
		tabHost.addTab(buildTabSpec("course_class",R.string.check_work_2, R.drawable.personal_center,intentCourse));
		// Checking the week radio fires onCheckedChanged, which shows the week tab, so all tabs
		// must already be added.
		course_class_week.setChecked(true);
	}

	// 创建TabSpec
	@SuppressWarnings("deprecation")
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
								 final Intent content) {
		// Each tab launches its activity from the content intent and shows the label with the icon
		// as its indicator.
		return tabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also fires this listener, so only the newly checked button switches
		// the tab.
		if (isChecked) {
			if (buttonView.getId() == R.id.course_class_week) {
				whichTab="course_class_week";
				tabHost.setCurrentTabByTag("course_class_week");

			} else if (buttonView.getId() == R.id.course_class_day) {
				whichTab="course_class_day";
				tabHost.setCurrentTabByTag("course_class_day");

			} else if (buttonView.getId() == R.id.course_class) {
				whichTab="course_class";
				tabHost.setCurrentTabByTag("course_class");

			}
		}
	}

	//切换学生后通知各页面刷新
	@Override
	public void onItemClick(SpinnerEntity sn, View view) {

		if (mSpinerPopWindow != null) {
			title_bar_spinner_tvs.setText(sn.getItemValue());
			setStudentIdString(sn.getItemId());
			// The view returns to the week tab before the broadcast. The two cached collections
			// are dropped so data for the previous child is not reused.
			course_class_week.setChecked(true);
			CourseSubjectUtil.titleweekday_listmap=null;
			CourseSubjectUtil.listviewforSex_maplist=null;
			sendBroadcast(intentFilter_refersh);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) {
			onBackPressed();
		} else if (v.getId() == R.id.title_bar_spinner_tvs) {
			if (mSpinerPopWindow != null) {
				mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth()*2);
				mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		}
	}

	/**
	 * Lets other activities read the selected child's id. It is null before a child is chosen and
	 * after this activity is destroyed.
	 */
	public static String getStudentIdString() {
		return studentIdString;
	}

	public static void setStudentIdString(String studentIdString) {
		CourseSubjectActivity.studentIdString = studentIdString;
	}
}
