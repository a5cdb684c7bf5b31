/*
 * Shows each of a parent's children with their renewable courses in an expandable list, lets the
 * user tick courses, and posts the ticked ones to the shopping cart. onCreate wires the views and
 * requests the course list from interface 215. The response fills groupMaps (one map per student)
 * and childItems (that student's course maps at the same index), then builds the adapter.
 * Selection is stored as a "flag" string of "true" or "false" inside each map, and the select-all
 * box, onChildClick and onRefreshTextView all read and write it. The pay button gathers flagged
 * courses into JSON and posts them to interface 216, opening the cart on success.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.zy.fmc.adapter.RenewalExpandableListAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线续报与缴费页面
 * */
public class RenewalActivity extends BaseActivity implements
		View.OnClickListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,RenewalExpandableListAdapter.RenewalClickListener {

	//当前对象
	private Activity self = RenewalActivity.this;
	
	private LinearLayout title_image_back; // 返回键
	private LinearLayout title_image_next; // 购物车
	private TextView title_text; // 标题
	private TextView title_next_textview; // 购物车
	
	/**
	 * Supplies the user number id that is sent as parentId when the course list is requested.
	 */
	private UserConfigManager userConfigManager;
	
	/**
	 * Toggling it by hand sets every group and course flag; onChildClick and onRefreshTextView
	 * also set it by code to mirror whether all groups are selected.
	 */
	private CheckBox renewal_allselect_checkBox; // 全选;
	private Button renewal_gotopaynow_button; // 立即支付;
	
	private ImageView renewal_tishi_img; // 警告;
	private LinearLayout renewal_tishi_linearlayout; // 提示
	
	private View renewal_viewline; //线;
	private LinearLayout renewal_bottom_linearlayout; // 底部选择栏
	private ExpandableListView expandableListView; //可以展开的列表
	private RenewalExpandableListAdapter renewalExpandableListAdapter; //展开适配器
	
	//ExpandableListView数据源
	private List<List<Map<String,Object>>> childItems = new ArrayList<List<Map<String,Object>>>();
	/**
	 * Index i here and index i in childItems describe the same student, so both lists must be
	 * appended in the same order.
	 */
	private List<Map<String,Object>> groupMaps = new ArrayList<Map<String,Object>>();

	//存放购物车中的数据
	private LinkedHashMap<String,List<Map<String,Object>>> linkedHashMapCart = new LinkedHashMap<String,List<Map<String,Object>>>();
	
	/**
	 * 用于判断全选按钮是否正在刷新
	 */
	private boolean isRefresh = false;
	/**
	 * Set to true just before the select-all box is unchecked by code because some group is
	 * incomplete, so the checked-change listener skips clearing every flag; a touch on the box
	 * resets it to false.
	 */
	private boolean isGroupCheck = false; //是否组被选中
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_renewal);
		userConfigManager = ((FrameworkApplication)getApplicationContext()).getUserConfigManager();
		
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		title_next_textview.setText("购物车");
		title_image_next.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.renewal_title);
		title_image_back.setOnClickListener(this);
		renewal_tishi_linearlayout = (LinearLayout) findViewById(R.id.renewal_tishi_linearlayout);
		renewal_tishi_img = (ImageView) findViewById(R.id.renewal_tishi_img);
		renewal_gotopaynow_button = (Button) findViewById(R.id.renewal_gotopaynow_button);
		renewal_gotopaynow_button.setOnClickListener(this);
		renewal_tishi_img.setOnClickListener(this);
		renewal_viewline = (View) findViewById(R.id.renewal_viewline);
		renewal_bottom_linearlayout = (LinearLayout) findViewById(R.id.renewal_bottom_linearlayout);
		expandableListView = (ExpandableListView) findViewById(R.id.renewal_expandablelist);
		initViewLoadFail();
		
		
		renewal_allselect_checkBox=(CheckBox)findViewById(R.id.renewal_allselect_checkBox);
		// Returns false so the checkbox still toggles as usual; it only clears isGroupCheck so
		// that a real tap goes through the bulk branch below.
		renewal_allselect_checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	isGroupCheck = false;
            	return false;
            }
        });
		renewal_allselect_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressWarnings("rawtypes")
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// A bulk change overwrites every child and group flag with the new state. Example:
				// unchecking by code after one course is unticked keeps isGroupCheck true, so the
				// other ticked courses are kept.
				if(!isGroupCheck){
					isRefresh=true;
					
					if(isChecked){
						
						for(int i=0;i<childItems.size();i++){
							List<Map<String,Object>> listMapsChild = childItems.get(i);
							for(Map<String,Object> map: listMapsChild){
								map.put("flag","true");
							}
						}
						for(Map map:groupMaps){
							map.put("flag","true");
						}
					}else{
						
						for(int i=0;i<childItems.size();i++){
							List<Map<String,Object>> listMapsChild = childItems.get(i);
							for(Map<String,Object> map: listMapsChild){
								map.put("flag","false");
							}
						}
						for(Map map:groupMaps){
							map.put("flag","false");
						}
					}
					// The adapter is null until the course list response arrives, so ticking the
					// box earlier only changes the (still empty) lists.
					if(renewalExpandableListAdapter!=null)renewalExpandableListAdapter.refreshData();
					isRefresh=false;
				}
				// Cleared after every change, so the next change counts as a bulk change unless
				// the code sets the flag again.
				isGroupCheck = false;
			}
		});
		loadInterfaceGetCourseList(makeBundleParams("parentId",userConfigManager.getUser_NumberId()));
	}
	
	@SuppressWarnings({ "rawtypes", "unused" })
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		}else{  // 立即支付
			if(v.getId() == R.id.renewal_gotopaynow_button){
				//studentIdCourseNos
				List<Map<String, Object>> submitRenewal = new ArrayList<Map<String, Object>>();
				int forIndex = 0;
				// Keyed by student id, so several courses of one child count once. It is declared
				// outside the group loop, so after each group it holds the distinct students
				// selected so far.
				Map<String, Object> csCountMap = new HashMap<String, Object>();
				for(int j=0;j<childItems.size();j++){
					List<Map<String, Object>> cItems = childItems.get(j);
					for(Map<String, Object> selectID:cItems){
						if(selectID.get("flag")!=null && "true".equals(selectID.get("flag").toString())){
							String studentId = selectID.get("ChildMemberID").toString();
							csCountMap.put(studentId, selectID);
						}
					}
					
					
					
					// Checked after each group; with courses ticked for four children the loop
					// stops at the fourth group and nothing is posted.
					if(csCountMap.size()>3) {
						ToastUtil.showShort(self, "最多只能选择3个孩子下单");
						return;
					}
					
					// Each ticked course becomes one entry holding course number and name plus the
					// student id and name that the list loader copied into the course map.
					for(Map<String, Object> selectID:cItems){
						if(selectID.get("flag")!=null && "true".equals(selectID.get("flag").toString())){
							String courseNo = selectID.get("courseNo").toString();
							String studentId = selectID.get("ChildMemberID").toString();
							Map<String, Object> cs = new HashMap<String, Object>();
							cs.put("courseNo", courseNo);
							cs.put("studentId", studentId);
							cs.put("studentName", selectID.get("ChildFullName").toString());
							cs.put("courseName", selectID.get("courseName").toString());
							submitRenewal.add(cs);
							forIndex++;
						}
					}
				}
				// forIndex counts ticked courses across all groups; when it is zero a toast is
				// shown and no request is made.
				if(forIndex==0){
					ToastUtil.showShort(this, "请勾选课程");
				}else{
					loadInterfaceSaveOrder(makeBundleParams("studentIdCourseNos", JsonUtil.setListString(submitRenewal)));
				}
				
			}else{
				if (v.getId() == R.id.renewal_tishi_img) { // 警告
					renewal_tishi_linearlayout.setVisibility(View.GONE);
				}else {
					if (v.getId() == R.id.title_image_next) { // 购物车
						startActivity_ToClass(MyShoppingCartActivity.class,null);
					}
				}
			}
			
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Consuming the click keeps every group expanded as set up in initExpandListViewAdapter.
		return true; // true不能折叠
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The tag is the adapter's row holder; the row checkbox is toggled here and its new state
		// is copied into the course's flag.
		if(v.getTag()!=null){
			isRefresh=true;
			Map<String, Object> childMap = childItems.get(groupPosition).get(childPosition);
			RenewalExpandableListAdapter.RenenwalHolderItem holder = (RenewalExpandableListAdapter.RenenwalHolderItem)v.getTag();
			CheckBox checkbox = holder.renewal_item_checkbox;
			checkbox.toggle();
			if(checkbox.isChecked()){
				childMap.put("flag", "true");
			}else{
				childMap.put("flag", "false");
			}
			List<Map<String, Object>> childs = childItems.get(groupPosition);
	 		// Counts ticked courses in this group; the group flag is "true" only when all are
	 		// ticked. Example: 2 of 3 ticked gives csIndex 2, not 3, so the group becomes "false".
	 		// Every course map must carry a flag, which the list loader sets.
	 		int csIndex = 0;
			for(Map map:childs){
				if("true".equals(map.get("flag").toString())){
					csIndex++;
				}
			}
			//动态判断组的选中与否
			Map<String, Object> grMap = groupMaps.get(groupPosition);
			if(csIndex==childs.size()){
				grMap.put("flag", "true");
			}else{
				grMap.put("flag", "false");
			}
			renewalExpandableListAdapter.refreshData();
			isRefresh=false;
		}
		//判断全选
		int grouIndex = 0;
		// Counts groups whose flag is "true"; with no groups the count is 0 and equals the size,
		// so the box gets checked.
		for(Map map:groupMaps){
			if("true".equals(map.get("flag").toString())){
				grouIndex++;
			}
		}
		// When every group is selected the box is checked as a bulk change; otherwise isGroupCheck
		// is raised first so that unchecking does not wipe the other ticks.
		if(grouIndex==groupMaps.size()){
			isGroupCheck = false;
			if(!renewal_allselect_checkBox.isChecked())renewal_allselect_checkBox.setChecked(true);
		}else{
			isGroupCheck = true;
			if(renewal_allselect_checkBox.isChecked())renewal_allselect_checkBox.setChecked(false);
		}
		// Returning false leaves the click unconsumed for the list view.
		return false;
	}

	//==================添加数据========================
	/**
	 * 子数据
	 * @param childItem
	 */
	public void addChildItems(List<Map<String, Object>> childItem) {
		// Appends one student's course list; it must follow the matching addGroupMaps call to keep
		// indices aligned.
		childItems.add(childItem);
	}
	/**
	 * 组数据
	 * @param groupMap
	 */
	public void addGroupMaps(Map<String, Object> groupMap) {
		groupMaps.add(groupMap);
	}
	//初始化并加载数据
	private void initExpandListViewAdapter() {
		// The adapter is given these same lists, so flag changes made here show after refreshData.
		renewalExpandableListAdapter = new RenewalExpandableListAdapter(this,
				groupMaps, childItems);
		expandableListView.setAdapter(renewalExpandableListAdapter);
		// Each position up to the list's current count is expanded so courses are visible at once.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
		// 设置分组项的点击监听事件
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		renewalExpandableListAdapter.setRenewalClickListener(this);
	}
	/**
	 * --判断是否全选方法
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onRefreshTextView() {
		// Same select-all check as at the end of onChildClick, run when the adapter reports a
		// change.
		int grouIndex = 0;
		for(Map map:groupMaps){
			if("true".equals(map.get("flag").toString())){
				grouIndex++;
			}
		}
		if(grouIndex==groupMaps.size()){
			isGroupCheck = false;
			if(!renewal_allselect_checkBox.isChecked())renewal_allselect_checkBox.setChecked(true);
		}else{
			isGroupCheck = true;
			if(renewal_allselect_checkBox.isChecked())renewal_allselect_checkBox.setChecked(false);
		}
		
	}
	/**
	 * 进入课程详情页面(点击课程名称即进入详情页面)
	 */
	@Override
	public void onRenewalClickListener(int childPosition,Map map) {
		// Opens the course detail page; a missing key or a startDate that is not a number throws,
		// is caught and only printed, so the page does not open.
		if(map!=null && !map.isEmpty()){
			try {
				Intent intent = new Intent(this, ElectiveCourseItemDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("position", (childPosition+""));
				//给courseNo赋值
				bundle.putString("courseNo", map.get("courseNo").toString());
				//给courseName赋值
				bundle.putString("courseName", map.get("courseName").toString());
				// startDate is parsed as a long and turned into a weekday string for the detail
				// page.
				Long start_l = Long.parseLong(map.get("startDate").toString());
				String weekDay = DateUtil.one_to_one_getWeek(start_l);
				bundle.putString("weekDate", weekDay);
				intent.putExtras(bundle);
				startActivity(intent);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存订单信息到购物车
	 */
	private void loadInterfaceSaveOrder(final Bundle bundle) {
		// Network state 0 means no connection: a toast is shown and no request is sent.
		if( NetUtil.getNetworkState(this) == 0){
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doProgressAsync(RenewalActivity.this, 1, "温馨提示", "正在处理...",
					new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			},new ProgressCallable<String>(){
				@Override
				public String call(IProgressListener pProgressListener)throws Exception{
					// Runs off the UI thread through doProgressAsync; the reply string goes to the
					// callback below.
					String resString = HttpUtil.post(getInterfaceUrl(216),bundle);
					L.i(resString);
					return resString;
				}},
			new Callback<String>(){
				@Override
				public void onCallback(String pCallbackValue) {
					// A null or empty reply is ignored without a message; the string "NETWORK_EXC"
					// is treated as a network failure.
					if(pCallbackValue != null && !"".equals(pCallbackValue)){
						if("NETWORK_EXC".equals(pCallbackValue)){
							ToastUtil.showShort(self, "访问网络异常"
									+ Config.APP_HOST);
							return;
						} else {
							Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
							// String.valueOf lets a Boolean false or the text "false" match; a
							// missing success key becomes "null" and takes the success branch.
							if("false".equals(String.valueOf(map.get("success")))){
								//弹窗显示错误信息
								showMaterialMessage(map.get("msg").toString());
							}else{
								// The server message is shown only when present and not the text
								// "null"; the cart opens either way.
								if(map.get("msg")!=null && !"null".equals(map.get("msg").toString())){
									ToastUtil.showShort(self, map.get("msg").toString());
								}
								//保存成功后进入购物车
								startActivity_ToClass(MyShoppingCartActivity.class,null);
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * 弹窗显示提示信息
	 * @param message
	 */
	private void showMaterialMessage(String message){
		// A dialog with a single right-hand confirm button that only dismisses it.
		final MaterialDialog dialog = new MaterialDialog(self);
		dialog.content(message).btnText(null, "确定").show();
		dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
			@Override
			public void onBtnRightClick() {
				dialog.dismiss();
			}
		});
	}
	
	
	
	
	/**
	 * 获取待续报课程列表。
	 */
	private void loadInterfaceGetCourseList(final Bundle bundle) {
		// Same network guard as for saving the order.
		if( NetUtil.getNetworkState(this) == 0){
			ToastUtil.showLong(this, R.string.sys_network_error);
		} else {
			super.doProgressAsync(RenewalActivity.this, 1, "温馨提示", "正在处理...",
					new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
				}
			},new ProgressCallable<String>(){
				@Override
				public String call(IProgressListener pProgressListener)throws Exception{
					// Posts the parentId bundle to interface 215.
					String resString = HttpUtil.post(getInterfaceUrl(215),bundle);
					L.i(resString);
					return resString;
				}},
			new Callback<String>(){
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public void onCallback(String pCallbackValue) {
					if(pCallbackValue != null && !"".equals(pCallbackValue)){
						if("NETWORK_EXC".equals(pCallbackValue)){
							ToastUtil.showShort(self, "访问网络异常"
									+ Config.APP_HOST);
							return;
						} else {
							Map<String, Object> map = JsonUtil.toMap(pCallbackValue);
							if("false".equals(String.valueOf(map.get("success")))){
								ToastUtil.showShort(self, map.get("msg").toString());
							}else{
								// data can arrive as the text "null"; then no groups are added and
								// the empty state below is shown.
								if(map.get("data")!=null && !"null".equals(map.get("data").toString())){
									List<Map<String, Object>> datas = (List) map.get("data");
									
									
									// Each student becomes one group and its courseList one child
									// list, added in the same order so the indices match.
									for(Map<String, Object> da:datas){
										String studentId = da.get("studentId").toString();
										String studentName = da.get("studentName").toString();

										Map<String,Object> groupM = new HashMap<String, Object>();
										groupM.put("ChildMemberID", studentId);
										groupM.put("ChildFullName", studentName);
										groupM.put("flag", "false");
										addGroupMaps(groupM);
										
										List<Map<String, Object>> courseLists = (List) da.get("courseList");
										for(Map<String, Object> mObject:courseLists){
											// The row_ keys are display strings; "" + value turns
											// a missing value into the text "null". row_4 and
											// row_7 are set only when the date is non-empty.
											mObject.put("row_1", ""+mObject.get("courseName"));
											mObject.put("row_2", ""+mObject.get("price"));
											mObject.put("row_3", "年级:"+mObject.get("gradeName"));
											if(mObject.get("startDate")!=null && !"".equals(mObject.get("startDate")))
												mObject.put("row_4", ""+mObject.get("startDate"));
											if(mObject.get("endDate")!=null && !"".equals(mObject.get("endDate")))
												mObject.put("row_7", ""+mObject.get("endDate"));
											mObject.put("row_5", "上课校区:"+mObject.get("trainingCenterName"));
											// Courses start unticked, and each copies its
											// student's id and name so the pay button can read
											// them from the course map alone.
											mObject.put("flag", "false");
											mObject.put("ChildMemberID", studentId);
											mObject.put("ChildFullName", studentName);
											mObject.put("row_8", ""+mObject.get("courseNo"));
										}
										addChildItems(courseLists);
									}
									// Built only after all groups and courses are added, so every
									// group is expanded when the list is shown.
									initExpandListViewAdapter();
								}
								// No renewable courses: the list, tip and divider are hidden, and
								// the bottom bar becomes INVISIBLE so it keeps its space.
								if(groupMaps.isEmpty()){
									setLoadFailVisible(true);
									setLoadFailTextView("            亲,没有可续报课程哦;\n也有可能是您的课程未开通网上续报");
									setLoadFailImage(R.drawable.loadf_renewal_xxhdpi);
									renewal_viewline.setVisibility(View.GONE);
									renewal_tishi_linearlayout.setVisibility(View.GONE);
									expandableListView.setVisibility(View.GONE);
									renewal_bottom_linearlayout.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
				}
			});
		}
	}
}
