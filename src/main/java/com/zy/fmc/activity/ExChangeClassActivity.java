/*
 * Shows, for one child account picked from a title-bar dropdown, that child's courses in an
 * expandable list, with course periods as groups and courses as children. initView builds the
 * dropdown from the user config and picks the default child's memberID and first STMS student id.
 * loadInterfaceData then posts the memberId to interface 117 and rebuilds groupMaps and childItems
 * from the reply. Picking another child stores it as the default and reloads. Tapping a course
 * opens one of two detail screens, and the bottom button opens the record screen, passing both ids
 * along.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.ExChangeClassItemAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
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

public class ExChangeClassActivity extends BaseActivity implements View.OnClickListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,AbstractSpinerAdapter.IOnItemSelectListener{
	private Activity self = this;
	private FrameLayout title_image_back;
	private TextView title_bar_spinner_tvs,title_text;
	private UserConfigManager userConfigManager;	
	/**
	 * Created at field initialisation on the thread that builds the activity, so posted runnables
	 * run there and can touch views.
	 */
	private Handler handler = new Handler();
	
	private SpinerPopWindow mSpinerPopWindow; 
	private ExpandableListView expandableListView;
	private Button exchange_class_activity_button;
	private ExChangeClassItemAdapter exChangeClassItemAdapter;
	/**
	 * memberID of the selected child, sent as "memberId". It stays null when no child matches, and
	 * then no request is made.
	 */
	private String studentIdString;
	
	/**
	 * First entry of the child's "stmsStudentId" list. If that list is null or empty, the previous
	 * value is kept (null on first load).
	 */
	private String stmtStudentId;
	
	/**
	 * Parallel to groupMaps: childItems.get(i) holds the courses of group i, and onChildClick
	 * relies on that to look up a tapped course.
	 */
	private List<List<Map<String, Object>>> childItems = new ArrayList<List<Map<String, Object>>>();
	
	private List<Map<String, Object>> groupMaps = new ArrayList<Map<String,Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_exchange_class_listview);
		userConfigManager = ((FrameworkApplication) getApplicationContext()).getUserConfigManager();		
		initView();
	}
	
	private void initView(){
		initViewLoadFail();
		title_image_back = (FrameLayout)findViewById(R.id.title_image_back_framelayout_spinner);
		title_bar_spinner_tvs = (TextView)findViewById(R.id.title_bar_spinner_tvs);  
		title_text = (TextView)findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.exchange_class_title);
		exchange_class_activity_button = (Button)findViewById(R.id.exchange_class_activity_button);
		exchange_class_activity_button.setText("调课记录&撤销调课");
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);
		exchange_class_activity_button.setOnClickListener(this);
		expandableListView = (ExpandableListView)findViewById(R.id.exchange_expandablelist);
		List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		List<Map<String, Object>> spinner_listmap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("1");
		if(spinner_listmap != null){
			int childrenIndex = 0;
			String defaultMemberId = FrameworkApplication.getUserDefaultMemberId();
			// Position of the default child in the children list. The loop below counts entries to
			// reach it; with three children and userIndex 1, the second child's name and id are
			// taken.
			int userIndex = userConfigManager.getDefaultUserIndexFromClassRoom(defaultMemberId);
			for (Map map : spinner_listmap) {
				SpinnerEntity sEntity = new SpinnerEntity(""+map.get("memberID"),""+map.get("fullName"));
				nameList.add(sEntity);
				if(childrenIndex == userIndex){
					title_bar_spinner_tvs.setText(map.get("fullName").toString());
					studentIdString = ""+map.get("memberID");
					// The "stmsStudentId" value is itself a map whose "string" key holds a list of
					// ids; only element 0 is used.
					List liststr = (List)((Map)map.get("stmsStudentId")).get("string");
					if(liststr != null && !liststr.isEmpty()){
						stmtStudentId = liststr.get(0)+"";
					}
				}
				childrenIndex ++;
			}
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(nameList, 0);
			mSpinerPopWindow.setItemListener(this);
		}
		// studentIdString is still null if the children list was null or no entry sat at
		// userIndex, so the empty-data view is shown instead of loading.
		if(studentIdString != null){
			loadInterfaceData(makeBundleParams("memberId", studentIdString));
		}else{
			handler.post(runnable_listEmpty);
		}
	}
	
	/**
	 * Called after every successful load, so a new adapter replaces the old one over the refilled
	 * lists.
	 */
	private void initExpandListViewAdapter(){
		exChangeClassItemAdapter = new ExChangeClassItemAdapter(this, groupMaps, childItems);
		expandableListView.setAdapter(exChangeClassItemAdapter);
		// Right after setAdapter no group is expanded, so getCount equals the number of groups and
		// every group gets expanded.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.title_image_back_framelayout_spinner){
			onBackPressed();
		}else if(v.getId() ==  R.id.title_bar_spinner_tvs){  
			if (mSpinerPopWindow != null) {  
				// The dropdown is made twice as wide as the title text it hangs from.
				mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth()*2);  
				mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);  
			}  
		}else if(v.getId() == R.id.exchange_class_activity_button){
			// Either id may still be null here if no child was resolved.
			startActivity_ToClass(ExChangeClassRecordActivity.class
					, makeBundleParams("stmsStudentId",stmtStudentId,"memberId", studentIdString)); 
		}
	}
	
	private void loadInterfaceData(final Bundle bundle){
		// A network state of 0 is treated as offline: the fail view is shown and no request is
		// sent.
		if (NetUtil.getNetworkState(this) == 0) {
			setLoadFail_404_View(expandableListView, true);
		} else {
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", 
					new CallEarliest<String>(){
						@Override
						public void onCallEarliest() throws Exception {
						}
					},
					new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener) throws Exception {
							long start = System.currentTimeMillis();
							// Posts the bundle (a "memberId" entry) to interface 117. The raw
							// response string is returned and handed to the Callback below.
							String resString = HttpUtil.post(BaseActivity.getInterfaceUrl(117), bundle);
							L.i(resString);
							L.i("访问接口消耗的时间=="+(System.currentTimeMillis() - start));
							return resString;
						}
					}, 
					new Callback<String>() {
						@Override
						public void onCallback(String pCallbackValue) {
							// A null response changes nothing on screen. An empty string or
							// "NETWORK_EXC" shows the fail view.
							if(pCallbackValue != null){
								if("".equals(pCallbackValue)){
									setLoadFail_404_View(expandableListView, true);
								}else if("NETWORK_EXC".equals(pCallbackValue)){
									setLoadFail_404_View(expandableListView, true);
								}else{
									setLoadFail_404_View(expandableListView, false);
									try {
										Map<String, Object> mapStr = JsonUtil.toMap(pCallbackValue);
										// "success" is read through its string form, so only a
										// value printing as "true" (any case) counts as success.
										// Anything else shows the empty view.
										if(Boolean.parseBoolean(""+mapStr.get("success"))){
											// Old groups and courses are removed first. Without
											// this, switching children would append the new
											// child's periods to the previous ones.
											clearExpandListViewData();
											// A JSON null may arrive as the text "null". In that
											// case the lists stay empty, the adapter is not
											// rebuilt, and the isEmpty check below shows the empty
											// view.
											if(mapStr.get("data")!= null && !"null".equals(mapStr.get("data").toString())){
												List<Map> datas = (List<Map>) mapStr.get("data");
												for (Map<String, Object> da : datas) {
													String studentId = da.get("periodNo").toString();
													String studentName = da.get("periodName").toString();
													Map<String, Object> groupM = new HashMap<String, Object>();
													groupM.put("periodNo", studentId);
													groupM.put("periodName", studentName);
													addGroupMaps(groupM);
													List<Map<String,Object>> courseLists = (List<Map<String,Object>>) da.get("courseList");
													for (Map<String, Object> mapData : courseLists) {
														// Each course map gets display rows added in place.
														// For example, subjectClassName "Math" and gradeName
														// "G3" give row1 "Math--G3", and row2 prefixes the
														// campus name.
														mapData.put(ExChangeClassItemAdapter.ItemKey_row1, mapData.get("subjectClassName")+"--"+mapData.get("gradeName"));
														mapData.put(ExChangeClassItemAdapter.ItemKey_row2, "校区:"+mapData.get("schoolAreaName"));
														String teacherName = "老师:";
														// A missing or empty teacher name falls back to the
														// "暂无" placeholder, so row3 is never just the bare
														// prefix.
														if((mapData.get("teacherName") != null) && !"".equals(""+mapData.get("teacherName"))){
															teacherName += mapData.get("teacherName").toString();
														}else{
															teacherName += "暂无";
														}
														mapData.put(ExChangeClassItemAdapter.ItemKey_row3, teacherName);
														// Counts are stored as strings; a missing count
														// becomes the text "null".
														mapData.put(ExChangeClassItemAdapter.ItemKey_row4,""+mapData.get("totalCount")); 
														mapData.put(ExChangeClassItemAdapter.ItemKey_row5,""+mapData.get("remainCount")); 
													}
													// Added right after its group, so both lists keep
													// the same index for a period.
													addChildItems(courseLists);
												}
												initExpandListViewAdapter();
											}
											if(!groupMaps.isEmpty()){
												handler.post(runnable_listData);
											}else{
												handler.post(runnable_listEmpty);
											}
										}else{
											handler.post(runnable_listEmpty);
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
	 * Must be called in step with addGroupMaps to keep the two lists aligned.
	 */
	public void addChildItems(List<Map<String, Object>> childItem){
		childItems.add(childItem);
	}
	public void addGroupMaps(Map<String, Object> groupMap){
		groupMaps.add(groupMap);
	}
	
	private void clearExpandListViewData(){
		if(!groupMaps.isEmpty()){
			groupMaps.clear();
		}
		if(!childItems.isEmpty()){
			childItems.clear();
		}
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
		// Returning false leaves expand and collapse to the ExpandableListView.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
		// Only child views carrying a tag open a detail screen; other child taps do nothing.
		if((v.getTag() != null)){
			Map<String, Object> childMap = childItems.get(groupPosition).get(childPosition);
			// Courses whose "isDYW" reads "true" go to the great-Chinese screen, and all others go
			// to the inside page. Both get the same bundle, where teacherName is the
			// already-prefixed row3 and TITLE is row1.
			if((childMap.get("isDYW") != null) && "true".equals(childMap.get("isDYW").toString())){
				startActivity_ToClass(ExChangeClassGreatChineseActivity.class
						, makeBundleParams("schoolAreaNo",childMap.get("schoolAreaNo").toString(),"stmsStudentId",stmtStudentId, "teacherName",childMap.get(ExChangeClassItemAdapter.ItemKey_row3).toString()
								,"schoolAreaName", childMap.get("schoolAreaName").toString(), "TITLE", childMap.get(ExChangeClassItemAdapter.ItemKey_row1).toString(), "studentId", studentIdString
								, "subjectClassNo", childMap.get("subjectClassNo").toString()));
			}else{
				startActivity_ToClass(ExChangeClassInsidepageActivity.class
						, makeBundleParams("schoolAreaNo",childMap.get("schoolAreaNo").toString(),"stmsStudentId",stmtStudentId, "teacherName",childMap.get(ExChangeClassItemAdapter.ItemKey_row3).toString()
								,"schoolAreaName", childMap.get("schoolAreaName").toString(), "TITLE", childMap.get(ExChangeClassItemAdapter.ItemKey_row1).toString(), "studentId", studentIdString
								, "subjectClassNo", childMap.get("subjectClassNo").toString()));
			}
		}
		// false: the click is not reported as consumed.
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(SpinnerEntity sn, View view) {
		// The dropdown only exists when the children list was found, so this guard ties selection
		// to that case.
		if (mSpinerPopWindow != null) { 
			title_bar_spinner_tvs.setText(sn.getItemValue());  
			studentIdString = sn.getItemId();
			// Stored as the default member id, which initView reads the next time this screen is
			// created.
			FrameworkApplication.setUserDefaultMemberId(studentIdString);
			List<Map<String, Object>> spinner_listmap = userConfigManager.getACCOUNT_USER_CHILDREN_MAP("1");
			if(spinner_listmap != null){
				for (Map map : spinner_listmap) {
					String menber_id = ""+map.get("memberID");
					// memberIDs are compared as strings, because the selected id came from the
					// same "memberID" value turned into text.
					if(menber_id.equals(studentIdString)){
						List liststr = (List)((Map)map.get("stmsStudentId")).get("string");
						if(liststr != null && !liststr.isEmpty()){
							stmtStudentId = liststr.get(0)+"";
						}
						break;
					}
				}
								
			}
			// Reloads with the newly selected id, which clears and rebuilds the list on success.
			loadInterfaceData(makeBundleParams("memberId", sn.getItemId()));
		} 
	}

	/**
	 * Posted through handler when there is no data to show: hides the list and shows the empty
	 * message.
	 */
	Runnable runnable_listEmpty = new Runnable() {
		@Override
		public void run() {
			setHideFooterResult(true);
		}
	};
	/**
	 * Posted after a load that produced at least one group: shows the list again.
	 */
	Runnable runnable_listData = new Runnable() {
		@Override
		public void run() {
			setHideFooterResult(false);
		}
	};
	/**
	 * 切换空数据提示与列表的显示
	 * @param isShowFlag true显示空数据提示并隐藏列表,false显示列表
	 */
	private void setHideFooterResult( boolean isShowFlag){
		if(isShowFlag){
			setLoadFailVisible(true);
			expandableListView.setVisibility(View.GONE);
			setLoadFailTextView(R.string.loadf_tv_classassist_1);
		}else{
			setLoadFailVisible(false);
			expandableListView.setVisibility(View.VISIBLE);
		}
	}
}
