/*
 * Shows the classroom-feedback screen as two tabs, one-to-one and one-to-many, with a drop-down
 * for choosing which child's feedback to view. onCreate loads the cached children lists for both
 * class kinds, merges them by full name and builds the drop-down. It also builds the tabs and
 * checks the radio button that selects the starting tab. The chosen child's name, member id and
 * two student ids are kept in public static fields. Picking another child refreshes the visible
 * tab by broadcast at once, and refreshes the other tab when it is next shown.
 */
package com.zy.fmc.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课堂反馈
 */
public class ClassroomMainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

	/**
	 * Taken from the application object; it supplies the cached children lists read in
	 * InitialRadios.
	 */
	private UserConfigManager userConfigManager;

	private long exitTime = 0;

	boolean isLogin = false;

	private TabHost tabHost;

	public String whichTab = "";

	private TextView title_bar_spinner_tvs;

	private TextView title_text;

	private FrameLayout title_image_back;
	/**
	 * Created only when at least one child is cached, so it stays null otherwise; onClick and
	 * onItemClick check it before use.
	 */
	private SpinerPopWindow mSpinerPopWindow;//下拉框

	private SpinerPopWindow spinerPopWindow;

	private RadioButton classroom_onetoone;
	private RadioButton classroom_onetomeny;

	/**
	 * Keyed by the child's full name, so one child found in both lists appears once. A HashMap
	 * does not keep insertion order, but both loops in InitialRadios walk the same unchanged map,
	 * so the index found in the first loop matches the same entry in the second.
	 */
	private Map<String, Map<String, Object>> spinner_listmap = new HashMap<String, Map<String, Object>>();

	private Intent intentOneToOne;
	private Intent intentOneToMeny;

	/**
	 * Built once and reused for every refresh broadcast; the action strings are the two constants
	 * declared below.
	 */
	private Intent intentFilter_refersh_oneTone = new Intent(ClassroomMainActivity.BROADCAST_ONETOONE_REFERSH);

	private Intent intentFilter_refersh_Meny = new Intent(ClassroomMainActivity.BROADCAST_ONETOMENY_REFERSH);

	/**
	 * The current child's name, member id and the two student ids are static, so they are shared
	 * across the process and outlive this instance.
	 */
	public static String STUDENTNAME;

	public static String studentIdString;

	public static String studentNo_2 = null; //1对1课堂studentno_2

	public static String stmsStudentId = null;//1对N课堂stmsStudentId

	/**
	 * Set to true as soon as the matching cached list has at least one entry; together they decide
	 * whether the tab bar is shown and which tab starts checked.
	 */
	private boolean flagOne = false; //1对1是 否有

	private boolean flagMeny = false; //1对N是 否有

	public static final String BROADCAST_ONETOONE_REFERSH = "intentFilter_refersh_oneTone";

	public static final String BROADCAST_ONETOMENY_REFERSH = "intentFilter_refersh_Meny";

	/**
	 * Pending-refresh marks: set for both tabs when a new child is picked, then cleared when that
	 * tab's refresh broadcast is sent.
	 */
	boolean isRefesh_one = false;
	boolean isRefesh_meny = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_classroom_main);

		userConfigManager = ((FrameworkApplication) this.getApplicationContext()).getUserConfigManager();

		InitialRadios();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The page name sent at start must equal the one sent in onPause, so both build it the
		// same way from the title and class name.
		String activityDiscribe = getTitle() + "_" + this.getClass().getName();
		MobclickAgent.onPageStart(activityDiscribe);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		String activityDiscribe = getTitle() + "_" + this.getClass().getName();
		MobclickAgent.onPageEnd(activityDiscribe);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化单选按钮、下拉框和TAB
	 */
	private void InitialRadios() {
		classroom_onetoone = (RadioButton) this.findViewById(R.id.classroom_main_onetoone);
		classroom_onetoone.setOnCheckedChangeListener(this);
		classroom_onetomeny = (RadioButton) this.findViewById(R.id.classroom_main_onetomeny);
		classroom_onetomeny.setOnCheckedChangeListener(this);

		title_image_back = (FrameLayout) this.findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView) this.findViewById(R.id.title_bar_spinner_tvs);

		title_text = (TextView) this.findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.classroom_feedback_title);

		//监听
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);

		//初始化数组
		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();

		//缓存服务器返回加载标准班信息
		List<Map<String, Object>> classroomMap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("1");
		// List "1" is merged first, so when a full name appears in both lists, the entry from list
		// "1" is the one kept.
		for (Map<String, Object> cm : classroomMap) {
			flagMeny = true;
			String menber_idString = cm.get("fullName") + "";
			if (spinner_listmap.get(menber_idString) == null) {
				spinner_listmap.put(menber_idString, cm);
			}
		}

		//缓存服务器返回加载VIP班信息
		List<Map<String, Object>> vipMap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("2");
		for (Map<String, Object> cm2 : vipMap) {
			flagOne = true;
			String menber_idString = cm2.get("fullName") + "";
			if (spinner_listmap.get(menber_idString) == null) {
				spinner_listmap.put(menber_idString, cm2);
			}
		}

		// With no children the drop-down is never built, and only the empty view is shown later.
		if (spinner_listmap.size() > 0) {
			//加载下拉框内容
			int childrenIndex = 0;
			int default_Uindex = 0; //默认人员索引值
			int u_index = 0;

			String defaultMemberId = FrameworkApplication.getUserDefaultMemberId();
			// Finds the position of the stored default member. For example, if it matches the
			// third value, default_Uindex becomes 2. If there is no match, the position stays 0
			// and the first entry is used.
			for (Map mSpinner : spinner_listmap.values()) {
				if (null != mSpinner && mSpinner.get("memberID") != null) {
					if (defaultMemberId.equals(mSpinner.get("memberID").toString())) {
						default_Uindex = u_index;
						break;
					}
				}
				u_index++;
			}

			// Builds one drop-down entry per child. The entry at default_Uindex also fills the
			// static fields and the title text.
			for (Map m : spinner_listmap.values()) {
				SpinnerEntity sEntity = new SpinnerEntity((m.get("memberID") + ""), ("" + m.get("fullName")));

				//默认人员的姓名和id
				if (childrenIndex == default_Uindex) {
					ClassroomMainActivity.STUDENTNAME = m.get("fullName").toString();
					title_bar_spinner_tvs.setText(m.get("fullName").toString());
					ClassroomMainActivity.studentIdString = m.get("memberID") + "";

				}

				//添加vipid
				if (!m.get("vipStudentId").toString().equals("null")) {
					// Values whose text form is "null" are skipped. Otherwise the value is read as
					// a map whose "string" entry is a list, and only its first element becomes the
					// id.
					List liststr = (List) ((Map) m.get("vipStudentId")).get("string");
					if (liststr != null && !liststr.isEmpty()) {
						//默认人员的vipID
						if (childrenIndex == default_Uindex) {
							ClassroomMainActivity.studentNo_2 = liststr.get(0) + "";
						}
						sEntity.setVipStudentId(liststr.get(0) + "");
					}
				}

				if (!m.get("stmsStudentId").toString().equals("null")) {
					List liststr = (List) ((Map) m.get("stmsStudentId")).get("string");
					if (liststr != null && !liststr.isEmpty()) {
						//默认人员的stmsStudentId
						if (childrenIndex == default_Uindex) {
							ClassroomMainActivity.stmsStudentId = liststr.get(0) + "";
						}
						sEntity.setStmsStudentId(liststr.get(0) + "");
					}
				}

				childrenIndex++;

				nameList.add(sEntity);

				Log.i("devuser", "sEntity.toString()==" + sEntity.toString());
			}

			//下拉框初始化
			mSpinerPopWindow = new SpinerPopWindow(ClassroomMainActivity.this);
			// The drop-down gets the full list in map order, and this activity receives its
			// selection callbacks.
			mSpinerPopWindow.refreshData(nameList, 0);
			mSpinerPopWindow.setItemListener(this);
		}

		//初始化TAB
		InitialTab();

		// The tabs already exist at this point, which matters because setChecked fires
		// onCheckedChanged, and that calls setCurrentTabByTag on the tab host.
		if (flagOne && flagMeny) {
			classroom_onetoone.setChecked(true);

		} else {
			//  只有一种或都没有的情况
			LinearLayout rg = (LinearLayout) this.findViewById(R.id.main_tab_linearlayout);
			rg.setVisibility(View.GONE);
			if (flagOne) {
				classroom_onetoone.setChecked(true);
			} else if (flagMeny) {
				classroom_onetomeny.setChecked(true);
			} else if (flagOne == false && flagMeny == false) {
				// Neither class kind has children, so the tab content is hidden and the empty
				// placeholder is shown in its place.
				this.findViewById(android.R.id.tabcontent).setVisibility(View.GONE);
				this.findViewById(R.id.classroom_main_empty).setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 初始化TAB
	 */
	private void InitialTab() {
		// The one-to-one tab is told through an extra whether any one-to-one children exist; the
		// one-to-many tab gets no extra.
		intentOneToOne = new Intent(ClassroomMainActivity.this, ClassroomFeedbackActivity.class);
		//传递是否有1对1课堂
		intentOneToOne.putExtra("FLAG_ONE_TO_ONE", flagOne);

		intentOneToMeny = new Intent(ClassroomMainActivity.this, ClassroomFeedbackMenyActivity.class);

		tabHost = this.getTabHost();

		// These tags must equal the strings used in onCheckedChanged and onItemClick, or tab
		// switching and refresh targeting find no tab.
		tabHost.addTab(buildTabSpec("classroom_main_onetoone", R.string.session, R.drawable.personal_center, intentOneToOne));
		tabHost.addTab(buildTabSpec("classroom_main_onetomeny", R.string.subjects_class, R.drawable.personal_center, intentOneToMeny));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(this.getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Unchecking the other button also calls this method, so only the newly checked button is
		// acted on.
		if (isChecked) {
			if (buttonView.getId() == R.id.classroom_main_onetoone) {
				whichTab = "classroom_main_onetoone";
				tabHost.setCurrentTabByTag(whichTab);

				if (isRefesh_one)//本tab需要刷新
				{
					// The mark is cleared before the broadcast, so the refresh happens only on the
					// first visit to this tab after a child change.
					isRefesh_one = false;
					sendBroadcast(intentFilter_refersh_oneTone);
				}

			} else if (buttonView.getId() == R.id.classroom_main_onetomeny) {
				whichTab = "classroom_main_onetomeny";
				tabHost.setCurrentTabByTag(whichTab);

				if (isRefesh_meny)//本tab需要刷新
				{
					isRefesh_meny = false;
					sendBroadcast(intentFilter_refersh_Meny);
				}

			}
		}

	}

	@Override
	public void onItemClick(SpinnerEntity sn, View view) {
		//给当前班级人员设定对应id
		if (mSpinerPopWindow != null) {
			// Copies the picked entry's ids and name into the static fields and stores its member
			// id as the new default for later launches.
			ClassroomMainActivity.studentNo_2 = sn.getVipStudentId();
			ClassroomMainActivity.stmsStudentId = sn.getStmsStudentId();
			ClassroomMainActivity.STUDENTNAME = sn.getItemValue();
			title_bar_spinner_tvs.setText(sn.getItemValue());
			ClassroomMainActivity.studentIdString = sn.getItemId();

			FrameworkApplication.setUserDefaultMemberId(ClassroomMainActivity.studentIdString);

			//发送广播
			isRefesh_one = true;
			isRefesh_meny = true;

			// Only the tab now on screen is refreshed at once. For example, on the one-to-one tab
			// that tab gets its broadcast, and isRefesh_meny stays true until the one-to-many
			// button is checked.
			String tabs = tabHost.getCurrentTabTag();
			if (tabs.equals("classroom_main_onetoone")) {
				isRefesh_one = false;
				sendBroadcast(intentFilter_refersh_oneTone);
			} else if (tabs.equals("classroom_main_onetomeny")) {
				isRefesh_meny = false;
				sendBroadcast(intentFilter_refersh_Meny);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) {
			onBackPressed();
		} else if (v.getId() == R.id.title_bar_spinner_tvs) {
			if (mSpinerPopWindow != null) {
				// The drop-down is twice as wide as the title text it hangs below.
				mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth() * 2);
				mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		}

	}

}
