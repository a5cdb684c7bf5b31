/*
 * Shows the course timetable for one of the signed-in account's children. On create, the title-bar
 * student picker is built from the account's children of both kinds and a default student id is
 * picked. A background request then fills the course spinner. Choosing a spinner entry starts a
 * second background request that fills the course list. Both tasks share studentIdString, the
 * progress dialog and the fail view, and they touch the UI only after they finish. Picking another
 * child in the popup resets the id and reruns the spinner request, and leaving the screen returns
 * the chosen name and id to the caller.
 */
package com.zy.fmc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.squareup.okhttp.Response;
import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.CourseSeeListAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.CustomProgressDialog;
import com.zy.fmc.libraryviews.spinner.CustomerSpinner;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseSeeActivity extends BaseActivity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener {

	private CustomerSpinner courseSpinner;
	private ListView courseListView;

	private LinearLayout failView;
	private CustomProgressDialog dataLoadDialog;
	/**
	 * Rows behind courseSeeListAdapter. GetCourseDataList clears and refills this list when it
	 * completes, so it only ever holds the latest course's schedule.
	 */
	private List<Map> listmap = new ArrayList<Map>();
	/**
	 * Spinner entries in display order. A spinner position indexes straight into this list, and
	 * each entry carries the SPINNER_NAME label plus the fields the course request reads.
	 */
	private List<Map<String, Object>> courseNameList = new ArrayList<Map<String, Object>>();//下拉框标题数据
	private CourseSeeListAdapter courseSeeListAdapter;
	private TextView title_text;
	private FrameLayout title_image_back;
	private TextView title_bar_spinner_tvs;

	private String studentName;
	private UserConfigManager userConfigManager;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Children keyed by fullName, so two children with the same name collapse into one entry; the
	 * first one added wins.
	 */
	private Map<String, Map<String, Object>> spinner_listmap = new HashMap<String, Map<String, Object>>();
	/**
	 * Member id of the selected child. It stays null when no child matches, and both requests send
	 * it as studentId.
	 */
	private String studentIdString=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_see);
		userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
		// userConfigManager must be set before the picker reads children from it, and the dialog
		// and views must exist before the first task posts its result.
		initSpinnerView();
		initView();
		getSpinnerData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initSpinnerView() {
		// An optional studentName extra preselects that child; without it, the first entry
		// iterated becomes the default.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			studentName = bundle.getString("studentName");
		}
		title_image_back=(FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs=(TextView) findViewById(R.id.title_bar_spinner_tvs);
		title_text=(TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText("课程课表");
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);
		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		List<Map<String, Object>>classroomMap=userConfigManager.getACCOUNT_USER_CHILDREN_MAP("1");
		for (Map<String, Object>cm:classroomMap) {
			String menber_idString=""+cm.get("fullName");
			// Type "1" children are added first, so when a name clashes the type "2" entry is
			// dropped.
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
			// HashMap iteration order is unspecified, so the default child and the popup order
			// follow hash order rather than the order the account lists them.
			for (Map m:spinner_listmap.values()) {
				String fullName=""+m.get("fullName");
				String memberID=""+m.get("memberID");
				SpinnerEntity sEntity=new SpinnerEntity(memberID, fullName);
				nameList.add(sEntity);
				// If the passed name matches no child, neither the title text nor studentIdString
				// is set here.
				if(!StringUtil.isBlank(studentName)){
					if (studentName.equals(fullName)) {
						title_bar_spinner_tvs.setText(fullName);
						studentIdString=memberID;
					}
				}else{
					// childrenIndex only guards the first pass, so only the first iterated entry
					// becomes the default.
					if(childrenIndex==0){
						title_bar_spinner_tvs.setText(fullName);
						studentIdString=memberID;
						childrenIndex++;
					}
				}

			}
			// The popup exists only when there is at least one child, which is why onClick and
			// onItemClick check it for null.
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(nameList, 0);
			mSpinerPopWindow.setItemListener(CourseSeeActivity.this);
		}
	}

	private void initView() {
		dataLoadDialog = new CustomProgressDialog(this);
		failView = (LinearLayout)findViewById(R.id.failViewId);
		courseListView = ((ListView)findViewById(R.id.courseListViewId));
		courseSeeListAdapter = new CourseSeeListAdapter(this);
		courseListView.setAdapter(courseSeeListAdapter);
		courseSpinner = ((CustomerSpinner)findViewById(R.id.courseSpinnerId));
		// Each selection loads the list for the chosen course; position indexes courseNameList,
		// which is refilled before the adapter is set.
		courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				loadCourseDataList(courseNameList.get(position));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) {
			if(courseNameList!=null){
				courseNameList.clear();
			}
			onBackPressed();
		}{
			if (v.getId() == R.id.title_bar_spinner_tvs) {
				if (mSpinerPopWindow != null) {
					// The popup is made twice as wide as the title text view it drops from.
					mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth()*2);
					mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// Nulling the dialog also makes any task still running skip its UI updates, because both
		// onPostExecute methods check it first.
		dataLoadDialog = null;
		Intent intent = new Intent();
		intent.putExtra("studentName", title_bar_spinner_tvs.getText() + "");
		intent.putExtra("studentIdString", studentIdString);
		// Result code 112 returns the displayed name and the selected id to the caller, even when
		// the id is still null.
		setResult(112, intent);
		super.onBackPressed();
	}
	//获取下拉框标题数据
	private void getSpinnerData() {
		// The list contents are replaced on the UI thread once the background task has finished.
		// Runs the course request for the current studentIdString; if no child was selected,
		// "null" is sent as the id.
		new GetCourseClassDataList().execute();
	}
	//获取列表数据
	private void loadCourseDataList(Map<String, Object> map){
		// The shared listmap is reused by the adapter, so its contents are swapped on the UI
		// thread after each reload rather than the list being replaced.
		new GetCourseDataList(map).execute();
	}
	/**
	 * 获取课程数据
	 *
	 */
	private class GetCourseDataList extends AsyncTask<Void, Void, Boolean> {
		private Map<String, Object> map = null;
		private List<Map> rows = new ArrayList<Map>();

		public GetCourseDataList(Map<String, Object> map) {
			this.map = map;
		}
		protected void onPreExecute() {
			// 设置显示加载相关信息
			if (dataLoadDialog != null) {
				dataLoadDialog.show();
			}
		}
		/**
		 * 线程后台调用：不建议进行UI操作
		 */
		protected Boolean doInBackground(Void... params) {
			try {
				// String.valueOf turns a missing businessType into "null", which takes the else
				// branch.
				String businessType=String.valueOf(map.get("businessType"));

				String url;
				Map<String, String> formMap = new HashMap<String, String>();
				formMap.put("studentId", studentIdString);
				// Type "0" courses use endpoint 11 keyed by grade and top course, and every other
				// type uses endpoint 10 keyed by course number. For example, {businessType:0,
				// gradeNo:3, topCourseNo:7} posts gradeNo=3 and topCourseNo=7.
				if (!StringUtil.isBlank(businessType) && businessType.equals("0")) {
					url = getInterfaceUrl(11);
					formMap.put("gradeNo", "" + map.get("gradeNo"));
					formMap.put("topCourseNo", "" + map.get("topCourseNo"));
				}else {
					url = BaseActivity.getInterfaceUrl(10);
					formMap.put("courseNo", "" + map.get("courseNo"));
				}
				Response response = OkHttpUtil.postSyncFormEncoding(url, formMap);
				if (response.isSuccessful()) {
					String result = response.body().string();
					JSONObject jsonObj = new JSONObject(result);
					JSONArray jsonArry = jsonObj.getJSONArray("data");
					for (int i = 0; i < jsonArry.length(); i++) {
						JSONObject jsonObject = jsonArry.getJSONObject(i);
						Map map0 = JsonUtil.toMap(jsonObject);
						// Copies the selected course's businessType into every row handed to the
						// adapter.
						map0.put("businessType", map.get("businessType"));
						rows.add(map0);
					}
					// An empty data array counts as failure, as do a response that is not
					// successful and any parse or network exception.
					if (rows.size() > 0) {
						return true;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(dataLoadDialog !=null){
				dataLoadDialog.dismiss();
				// listmap is refilled even on failure. A failed load therefore shows any rows
				// parsed before the error, or none, alongside the fail view.
				listmap.clear();
				listmap.addAll(rows);
				if(result){
					failView.setVisibility(View.GONE);
					courseSeeListAdapter.notifyDataSetChanged(listmap);
				}else{
					failView.setVisibility(View.VISIBLE);
					courseSeeListAdapter.notifyDataSetChanged(listmap);
				}
			}
		}
	}
	//下拉框标题数据请求
	private class GetCourseClassDataList extends AsyncTask<Void,Void,Boolean>{
		/**
		 * Filled off the UI thread and copied into courseNameList only in onPostExecute, so the
		 * spinner's backing list is changed only on the UI thread.
		 */
		private List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();

		@Override
		protected void onPreExecute() {
			if(dataLoadDialog != null){
				dataLoadDialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String url= getInterfaceUrl(9);
				Map<String, String> formMap = new HashMap<String, String>();
				formMap.put("studentId", ""+ studentIdString);
				Response response = OkHttpUtil.postSyncFormEncoding(url, formMap);
				if (response.isSuccessful()) {
					String result = response.body().string();
					L.i(result);
					JSONObject jsonObj = new JSONObject(result);
					JSONArray jsonArry = jsonObj.getJSONArray("data");
					for (int i = 0; i < jsonArry.length(); i++) {
						JSONObject jsonObject = jsonArry.getJSONObject(i);
						Map<String, Object> map = JsonUtil.toMap(jsonObject);
						String businessType=String.valueOf(map.get("businessType"));
						// Type "1" entries get a semester, grade, course and campus label. Other
						// entries join grade and top course with no separator: gradeName "Grade 3"
						// and topCourseName "Math" give "Grade 3Math".
						if (!StringUtil.isBlank(businessType) && businessType.equals("1")) {
							map.put(CustomerSpinner.SPINNER_NAME,map.get("semesterName") + "—" + map.get("gradeName") + map.get("courseName") + "—" + map.get("schoolAreaName"));
						}else {
							map.put(CustomerSpinner.SPINNER_NAME,""+map.get("gradeName") + map.get("topCourseName"));
						}
						loaded.add(map);
					}
					if (loaded.size() > 0) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (dataLoadDialog != null) {
				dataLoadDialog.dismiss();
				// courseNameList is replaced before the adapter is built, so spinner positions
				// line up with the new entries.
				courseNameList.clear();
				courseNameList.addAll(loaded);
				if (aBoolean) {
					courseSpinner.setList(courseNameList);
					failView.setVisibility(View.GONE);
					SimpleAdapter simpleAdapter = new SimpleAdapter(CourseSeeActivity.this, courseNameList, R.layout.item_spinner_dropdown1, new String[]{CustomerSpinner.SPINNER_NAME}, new int[]{R.id.spinner_item_value});
					simpleAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item1);
					courseSpinner.setAdapter(simpleAdapter);
				} else {
					failView.setVisibility(View.VISIBLE);
					// On failure the spinner is emptied and the course list adapter is given null.
					courseSpinner.setAdapter(null);
					courseSeeListAdapter.notifyDataSetChanged(null);
				}
			}
		}
	}

	//切换学生后重新加载数据
	@Override
	public void onItemClick(SpinnerEntity sn, View view) {

		// Selecting a child only refetches the spinner courses for that id; the course list is
		// reloaded through the spinner's selection listener, not directly here.
		if (mSpinerPopWindow != null) {
			studentIdString = sn.getItemId();
			title_bar_spinner_tvs.setText(sn.getItemValue());
			getSpinnerData();
		}
	}
}
