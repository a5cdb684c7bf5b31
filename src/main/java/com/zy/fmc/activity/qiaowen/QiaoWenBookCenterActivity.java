/*
 * Builds the question-book center screen: an async HTTP request fills a list whose rows open a
 * detail screen, and two buttons open the favorites and download screens. Each onStart also
 * requests the user's favorites list and passes the response to ParserDataUtil. Choosing a child
 * in the spinner popup starts a two-step chain: a semester request keeps the default semester,
 * then a course request shows the semester label and list only if a course name contains "巧问". The
 * rows, the selected student and the chosen semester are held in fields that these callbacks
 * share.
 */
package com.zy.fmc.activity.qiaowen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.QiaoWenBookCenterItemAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;
import com.zy.fmc.util.NetWorkUtil;
import com.zy.fmc.util.ParserDataUtil;
import com.zy.fmc.util.ToastUtil;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.IProgressListener;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles both the title-bar and button clicks and the spinner popup selection, so both interfaces
 * send their callbacks here.
 */
public class QiaoWenBookCenterActivity extends BaseActivity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener{
	/**
	 * Kept as the Context for toasts inside anonymous callbacks, where this would be the callback
	 * object.
	 */
	private Activity self = this;
	private TextView title_bar_spinner_tvs,title_text,qiaowen_center_qishu;
	private FrameLayout title_image_back;
	private ListView mListView;
	private UserConfigManager userConfigManager;
	private SpinerPopWindow mSpinerPopWindow;
	private List<SpinnerEntity> spinnerEntity_Name = new ArrayList<SpinnerEntity>();
	/**
	 * studentId comes from the first child in initSpinner or from a popup choice; semesterID and
	 * semesterName come from the default semester in the latest semester response.
	 */
	private String studentId,semesterID,semesterName;
	
	/**
	 * The adapter holds this same list instance, so it is changed in place with clear and add,
	 * never replaced, and the adapter is refreshed after each change.
	 */
	private List<Map<String, Object>> listDataMap = new ArrayList<Map<String, Object>>();
	private QiaoWenBookCenterItemAdapter qiaoWenBookCenterItemAdapter;
	/**
	 * Keyed by "" + cityNo, so a missing cityNo becomes the key "null"; only whether the map is
	 * empty decides if courses are requested.
	 */
	private Map<String, Map<String, Object>> semesterHashMap = new HashMap<String, Map<String,Object>>();
	private LinearLayout btn_shouchang,btn_download;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initSystemBarTintColor(R.color.systemBarTintColor);
		this.setContentView(R.layout.activity_layout_qiaowen_bookcenter);
		userConfigManager = ((FrameworkApplication)getApplicationContext()).getUserConfigManager();
		title_image_back = (FrameLayout)findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView)findViewById(R.id.title_bar_spinner_tvs);
		title_text = (TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.qiaowenbook_title);
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);
		title_bar_spinner_tvs.setVisibility(View.INVISIBLE);
		initViewLoadFail();
		
		btn_shouchang= (LinearLayout) findViewById(R.id.btn_shouchang);
		btn_download= (LinearLayout) findViewById(R.id.btn_download);
		btn_shouchang.setOnClickListener(this);
		btn_download.setOnClickListener(this);
		
		qiaowen_center_qishu = (TextView)findViewById(R.id.qiaowen_center_qishu);
		mListView = (ListView)findViewById(R.id.qw_bookcenter_listview);
		qiaoWenBookCenterItemAdapter = new QiaoWenBookCenterItemAdapter(this,listDataMap);
		mListView.setAdapter(qiaoWenBookCenterItemAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position indexes listDataMap directly; a row without "uid" does nothing on tap.
				Map<String, Object> maps = listDataMap.get(position);
				if(maps.get("uid") != null){
					startActivity_ToClass(QiaoWenBookDetailActivity.class,makeBundleParams("UID",maps.get("uid").toString()));
				}
			}
		});
		
		// The book list is requested once per creation, while the favorites list is refreshed on
		// every onStart.
		loadInterfaceQiaoWenListData();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when returning from the favorites, download or detail screens, so
		// favorites changed there are picked up here.
		refreshFavList();
	}
	/**
	 * 检查巧问收藏列表
	 */
	private void refreshFavList(){
		// Interface 224; userId is added only when userConfigManager exists, otherwise the URL has
		// no query string.
		String url = BaseActivity.getInterfaceUrl(224);
		if (userConfigManager != null){
			url += "?userId=" + userConfigManager.getUser_NumberId();
		}
		if (NetWorkUtil.isNetworkAvailable()){
			// The result is parsed on OkHttp's callback thread, and a failed request is ignored
			// without any message.
			OkHttpUtil.getASync(url, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					String result = response.body().string();
					ParserDataUtil.refreshFavList(result);
				}
				
				@Override
				public void onFailure(Request request, IOException e) {
					
				}
			});
		}
	}
	private void initSpinner(){
		//初始化 SP Spinner list 
		List<Map<String, Object>> spinner_listmap = userConfigManager.getUSER_ALL_CHILDREN_MAP();
		// With no children the popup is never created, and tapping the title text does nothing
		// because onClick checks for null.
		if(spinner_listmap.size()>0){
			int childrenIndex = 0;
			for(Map<String, Object> m : spinner_listmap){
				SpinnerEntity sEntity = new SpinnerEntity(m.get("memberID")+"",m.get("fullName")+"");
				spinnerEntity_Name.add(sEntity);
				
				// childrenIndex only marks the first child: its name goes on the title and its
				// memberID becomes studentId. Later children are only added to the popup.
				if(childrenIndex == 0){
					title_bar_spinner_tvs.setText(m.get("fullName").toString());
					studentId = m.get("memberID")+"";
					childrenIndex++;
				}
			}
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(spinnerEntity_Name, 0);
			mSpinerPopWindow.setItemListener(this);
		}
		
		loadInterfaceQiaoWenListData();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() ==R.id.title_image_back_framelayout_spinner){
			onBackPressed();
		}
		else if(v.getId() == R.id.title_bar_spinner_tvs){
			if (mSpinerPopWindow != null) {
				// The popup is made twice as wide as the title text view it drops below.
				mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth()*2);
				mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);
			}
		}
		else if(v.getId() == R.id.btn_shouchang){
			Intent favIntent = new Intent();
			favIntent.setClass(getApplicationContext(),
					QWenFavActivity.class);
			startActivity(favIntent);
		}else if(v.getId() == R.id.btn_download){
			Intent favIntent = new Intent();
			favIntent.setClass(getApplicationContext(),
					QWenDLMainActivity.class);
			startActivity(favIntent);
		}
	}
	/**
	 * Wrapped in runOnUiThread because it is called from OkHttp and async-task callbacks, not only
	 * from the UI thread.
	 */
	private void setHideFooterResult(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				qiaowen_center_qishu.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				setLoadFailVisible(true);
				setLoadFailTextView(R.string.qiaowen_center_error_1);
			}
		});
	}
	/**
	 * Touches views directly, with no runOnUiThread, so callers must already be on the UI thread.
	 */
	private void setShowFooterResult(){
		qiaowen_center_qishu.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.VISIBLE);
		setLoadFailVisible(false);
	}
	private void loadInterfaceSelectSemeter(final Bundle bundle){
		// A network state of 0 is handled as offline: only a toast is shown and no request is
		// made.
		if (NetUtil.getNetworkState(this) == 0) {
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...",new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {}
			}, new ProgressCallable<String>() {
				@Override
				public String call(IProgressListener pProgressListener) throws Exception {
					long start = System.currentTimeMillis();
					// Posts the bundle, which carries studentId, to interface 133 and logs how
					// long the call took.
					String resString = HttpUtil.post(getInterfaceUrl(133),bundle);
					L.i(resString);
					L.i("访问接口消耗的时间=="+(System.currentTimeMillis()-start));
					return resString;
				}
			}, new com.zy.fmc.util.asynctask.Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					// An empty result leaves the screen unchanged. The "NETWORK_EXC" marker shows
					// a toast naming the host and switches to the error view.
					if(pCallbackValue ==null || "".equals(pCallbackValue)) {
					} else if("NETWORK_EXC".equals(pCallbackValue)){
						ToastUtil.showShort(self,"访问网络异常"+ Config.APP_HOST);
						setHideFooterResult();
					}
					else{
						Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
						// success is compared as a string, so Boolean false and "false" both
						// match, while a missing key gives "null" and falls through.
						if("false".equals(String.valueOf(map.get("success")))){
							ToastUtil.showShort(self, map.get("msg").toString());
						}else if(map.get("data") != null && !"null".equals(map.get("data").toString())){
							// Semesters from an earlier selection are dropped before the map is
							// rebuilt.
							if(!semesterHashMap.isEmpty()){
								semesterHashMap.clear();
							}
							List<Map<String, Object>> listsData = (List<Map<String, Object>>)map.get("data");
							for (Map<String, Object> mapObj : listsData) {
								String cityNo =""+mapObj.get("cityNo");
								if(mapObj.get("semester") != null && !"null".equals(mapObj.get("semester").toString())){
									Map<String, Object> semester = (Map<String, Object>)mapObj.get("semester");
									if(!semester.isEmpty()){
										List<Map<String, Object>> semesterDTOs = (List<Map<String, Object>>)semester.get("semesterDTO");
										// Each default semester overwrites semesterID and
										// semesterName. If city A has default S1 and city B has
										// S2, the map holds both but the course request uses S2.
										for (Map<String, Object> semerDTO : semesterDTOs) {
											if(semerDTO.get("isDefault") != null  && "true".equals(semerDTO.get("isDefault").toString())){
												semesterID = semerDTO.get("semesterID").toString();
												semesterName = semerDTO.get("semesterName").toString();
												semesterHashMap.put(cityNo, semerDTO);
											}
										}
									}
								}
							}
							if(!semesterHashMap.isEmpty()){
								loadInterfaceCourseCenter(makeBundleParams("studentId",studentId,"semesterNo",semesterID));
							}else{
								setHideFooterResult();
							}
						}else{
							setHideFooterResult();
						}
					}
				}
			});
		}
	}
	//查询课程中心课程数据  课程ID  courseName  学期信息 
	private void loadInterfaceCourseCenter(final Bundle bundle){
		if (NetUtil.getNetworkState(this) == 0) {
			// Unlike the semester step, being offline here shows the 404 view instead of a toast.
			setLoadFail_404_View(mListView,true);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...",new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {}
			}, new ProgressCallable<String>() {
				@Override
				public String call(IProgressListener pProgressListener) throws Exception {
					String resString = HttpUtil.post(getInterfaceUrl(134),bundle);
					L.i(resString);
					return resString;
				}
			}, new com.zy.fmc.util.asynctask.Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					if(pCallbackValue ==null || "".equals(pCallbackValue)) {
						setLoadFail_404_View(mListView,true);
					} else if("NETWORK_EXC".equals(pCallbackValue)){
						setLoadFail_404_View(mListView,true);
					}
					else{
						// The 404 view is hidden as soon as any non-empty reply arrives, before
						// success is checked.
						setLoadFail_404_View(mListView,false);
						Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
						if("false".equals(String.valueOf(map.get("success")))){
							ToastUtil.showShort(self, map.get("msg").toString());
							setHideFooterResult();
						}else if(map.get("data") != null && !"null".equals(map.get("data").toString())){
							String qiaowenStr = "";
							Map<String, Object> listsData =(Map<String, Object>)map.get("data");
							if(listsData.get("courseList") != null){
								Map<String, Object> courseList =(Map<String, Object>)listsData.get("courseList");
								if(courseList.get("courseDTO") != null && !"null".equals(courseList.get("courseDTO").toString())){
									List<Map<String, Object>> courseDTO =(List<Map<String, Object>>)courseList.get("courseDTO");
									for(Map<String, Object> map1:courseDTO){
										// Only course names containing "巧问" count; qiaowenStr is
										// built from them, but only whether it is empty decides if
										// the label and list are shown.
										String courseName = map1.get("courseName").toString();
										if(courseName.contains("巧问")){
											// The label shows the semester name kept by the
											// previous semester request.
											qiaowen_center_qishu.setText(semesterName);
											qiaowenStr+=subString(courseName)+"|";
										}
									}
								}
							}
							if(!"".equals(qiaowenStr)){
								setShowFooterResult();
							}else{
								setHideFooterResult();
							}
							
						}else{
							setHideFooterResult();
						}
					}
				}
			});
		}
	}
	/**
	 * Strips digits only from the last two characters. "巧问A12" gives last two "12", which becomes
	 * "", so the result is "巧问A"; "巧问B1" gives "B", so "巧问B"; "巧问123" keeps its first digit and
	 * gives "巧问1".
	 */
	private String subString(String subStr){
		
		
		String lastTwo = subStr.substring(subStr.length()-2, subStr.length());//获取字符串最后两个字符
		String lastTwoWithoutDigits = lastTwo.replaceAll("\\d+", "");//正则 替换数字 
		// (subStr.length() - 2 ) 获得字符串 巧问字符数 
		CharSequence subSequence = subStr.subSequence(0,subStr.length() - 2);
		
		return subSequence+lastTwoWithoutDigits;
	}
	

	//加载巧问列表数据
	private void loadInterfaceQiaoWenListData(){
		if (NetUtil.getNetworkState(this) == 0) {
			setLoadFail_404_View(mListView,true);
		} else {
			try{
				// Interface 222 with the query "_v=2" appended.
				final String	url = getInterfaceUrl(222) + "?_v=2";
				OkHttpUtil.getASync(url, new Callback() {
					@Override
					public void onResponse(Response response) throws IOException {
						L.i(url);
						String result = response.body().string();
						L.i(result);
						// The JSON is parsed on OkHttp's callback thread; only the list change is
						// posted to the UI thread below.
						Map<String, Object> map = JsonUtil.toMap(result);
						if ("false".equals(String.valueOf(map.get("success")))) {
							ToastUtil.showShort(self, map.get("msg").toString());
							setHideFooterResult();
						} else if (map.get("data") != null
								&& !"null".equals(map.get("data").toString())) {
							// Made final so the Runnable can read it after onResponse returns.
							final List<Map<String, Object>> _dataListMap = (List<Map<String, Object>>) map.get("data");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// listDataMap is changed on the UI thread, and the adapter
									// is told in the same step.
									if (listDataMap != null && !listDataMap.isEmpty()) {
										listDataMap.clear();
									}
									for (Map<String, Object> qwDTO : _dataListMap) {
										listDataMap.add(qwDTO);
									}
									qiaoWenBookCenterItemAdapter.refreshData();
									// An empty data array ends with the error view and its error
									// text instead of an empty list.
									if (listDataMap.isEmpty()) {
										setHideFooterResult();
									}
								}
							});
						} else {
							setHideFooterResult();
						}
					}
					@Override
					public void onFailure(Request request, IOException e) {
							// A transport failure shows the 404 view over the list.
							setLoadFail_404_View(mListView, true);
						}
					});
					}catch(Exception e){
						// This catch covers only building the URL and queuing the request;
						// exceptions thrown later inside the callbacks do not reach it.
						e.printStackTrace();
					}
				}
			}
		
	@Override
	public void onItemClick(SpinnerEntity sn, View v) {
		// A null selection is ignored; otherwise the title and studentId are updated and the
		// semester, then course, request chain starts for that student.
		if (sn != null) {
			title_bar_spinner_tvs.setText(sn.getItemValue());
			studentId = sn.getItemId();
			loadInterfaceSelectSemeter(makeBundleParams("studentId",studentId));
		}
	}
	
	
}
