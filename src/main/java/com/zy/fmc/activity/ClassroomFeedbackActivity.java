/*
 * Shows a student's one-to-one lesson feedback list and routes taps to the detail and history
 * screens. initView wires the history button and fetches the list only when the activity was
 * started with FLAG_ONE_TO_ONE and ClassroomMainActivity already holds a student id.
 * loadInterfaceData posts the request through doProgressAsync, turns the JSON reply into row maps
 * with the adapter's display keys, and fills listmap, which the adapter reads directly. A
 * broadcast received between onStart and onStop reloads the list, and tapping a row passes that
 * row's raw fields to ClassroomFeedbackDetailActivity.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.ClassroomBeedbackAdapter;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.DateUtil;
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

/**
 * 
 * 一对一课堂反馈列表
 * 
 */
public class ClassroomFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	private SpinerPopWindow spinerPopWindow;
    /*是否反馈过*/
	public final static  String IS_FEEDBACKED="isFeedbacked";	
	private boolean text_row_falg = true;
	private TextView one_to_one_listview_tishi;
	private Button button2;
	private ImageView imageView;
	private ListView listview;
	private ClassroomBeedbackAdapter classroomBeedbackAdapter;
	private Button classroom_beedback_history_button;
	private SpinerPopWindow mSpinerPopWindow;
	private Activity self = this;
	private Handler handler = new Handler();
	/**
	 * Posted through handler whenever the reply is unsuccessful, yields no usable rows or fails to
	 * parse, so the empty-list state is shown from the handler's queue.
	 */
	Runnable runnable_listEmpty = new Runnable() {
		public void run() {
			setHideFooterResult();

		}
	};
	/**
	 * Backing list shared with classroomBeedbackAdapter; it is cleared and refilled in place so
	 * the adapter keeps the same reference and only needs refreshData.
	 */
	List listmap = new ArrayList();

	/**
	 * 没有当前列表，为空时
	 */
	private void setHideFooterResult() {
		// Shows the load-fail area with the empty-list message and hides the list instead of
		// showing an empty ListView.
		setLoadFailVisible(true);
		listview.setVisibility(View.GONE);
		setLoadFailTextView(R.string.loadf_tv_classroomfeed_1);
	}
	private UserConfigManager userConfigManager;
	
	
	
	
	public  final static String FLAG_ONE_TO_ONE="FLAG_ONE_TO_ONE";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_classroom_beedback_listview);
		userConfigManager= ((FrameworkApplication) getApplicationContext()).getUserConfigManager();
		initView();
		initData();
	
	}

	private void initView() {
		classroom_beedback_history_button = (Button) findViewById(R.id.classroom_beedback_history_button);	
		listview = (ListView) findViewById(R.id.classroom_feedback_listview);
		classroom_beedback_history_button.setOnClickListener(this);
		initViewLoadFail();
		// The list is fetched on create only when both conditions hold; otherwise the screen stays
		// unloaded until the refresh broadcast arrives.
		if(ClassroomMainActivity.studentIdString!=null && getIntent().getBooleanExtra(FLAG_ONE_TO_ONE, false)){	
			loadInterfaceData(super.makeBundleParams("studentNo",ClassroomMainActivity.studentIdString));
		}
	}

	private void initData() {		
		HashMap mapData = new HashMap<String, String>();
		classroomBeedbackAdapter = new ClassroomBeedbackAdapter(this, listmap);
		listview.setAdapter(classroomBeedbackAdapter);
         
  
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes listmap directly, which holds only the rows that survived
				// filtering in loadInterfaceData.
				final Map maprow = (Map) listmap.get(position);               
               
               // ItemKey_row7 is stored as the string "true" or "false" during loading, so
               // parseBoolean turns it back into the flag.
               boolean isFeedbacked=Boolean.parseBoolean(maprow.get(ClassroomBeedbackAdapter.ItemKey_row7).toString());                	        
               
				
				startActivity_ToClass(ClassroomFeedbackDetailActivity.class,
						makeBundleParams(
						"studentNo",ClassroomMainActivity.studentIdString,
						"studentNo_2",ClassroomMainActivity.studentNo_2,								
						"TEACHERNAME", maprow.get(ClassroomBeedbackAdapter.ItemKey_row2).toString(),
						"startDate", maprow.get("startDate")==null?"1407121884":maprow.get("startDate").toString(), 
						"endDate",maprow.get("endDate")==null?"1407121884":maprow.get("endDate").toString(),
						"lessonHour", maprow.get("lessonHour").toString(), 
						"topCourseNo", maprow.get("topCourseNo").toString(),
						"topCourseName", maprow.get("topCourseName").toString(), 
						"gradeNo",maprow.get("gradeNo").toString(), 
						"gradeName", maprow.get("gradeName").toString(), 
						"lessonNo", maprow.get("lessonNo").toString(),
						"bizMemberId",maprow.get("studentId").toString(),
						"studentName",ClassroomMainActivity.STUDENTNAME,
						"vipTeacherNo",maprow.get("teacherId").toString(),
						"teacherName",maprow.get("teacherName").toString(),
						IS_FEEDBACKED,isFeedbacked));	
			
			}
		});

	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) {// 返回键
			onBackPressed();
	
		}   else if (v.getId() == R.id.classroom_beedback_history_button) {// 历史记录
			 startActivity_ToClass(ClassroomFeedbackHistoryActivity.class,super.makeBundleParams("studentNo",ClassroomMainActivity.studentIdString,"studentNo_2",ClassroomMainActivity.studentNo_2));	
	
		}
		}
	
	
	
	

	/**
	 * 点击反馈，刷新当前界面
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			loadInterfaceData(makeBundleParams("studentNo",ClassroomMainActivity.studentIdString));
		}
	};
	// 注册广播
	private void registerBroadCast() {
		// The action string must match whatever sender broadcasts the refresh after feedback is
		// given.
		IntentFilter intentFilter = new IntentFilter("intentFilter_refersh_oneTone");
		registerReceiver(myBroadcastReceiver, intentFilter);
	}
	// 取消广播
	private void unRegisterBroadCast() {
		unregisterReceiver(myBroadcastReceiver);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop so each register has one matching unregister
		// and reloads happen only while the activity is started.
		registerBroadCast();
	}
	@Override
	protected void onStop() {
		super.onStop();
		unRegisterBroadCast();
	}
	


	private void loadInterfaceData(final Bundle bundle) {
		// A network state of 0 shows the 404 view without sending any request.
		if(NetUtil.getNetworkState(this)==0){//404
			setLoadFail_404_View(listview, true);
		}else{
			super.doProgressAsync(this, 1, "温馨提示", "正在处理中...", new CallEarliest<String>() {
				@Override
				public void onCallEarliest() throws Exception {
					//这个方法调用时间最早
				}
			}, new ProgressCallable<String>() {
				@Override
				public String call(IProgressListener pProgressListener) throws Exception {
					long time1=System.currentTimeMillis();
					// Runs inside the ProgressCallable; its return value is passed to onCallback
					// as pCallbackValue.
					String resString = HttpUtil.post(getInterfaceUrl(100), bundle);
					L.i(resString);
					L.i("访问接口消耗的时间=="+(System.currentTimeMillis()-time1));
					return resString;
				}
			}, new Callback<String>() {
				@Override
				public void onCallback(String pCallbackValue) {
					
				// A null result leaves the current list and views unchanged; an empty string or
				// "NETWORK_EXC" shows the 404 view.
				if (pCallbackValue != null) {
				   if("".equals(pCallbackValue)){//请求网络异常	
					   setLoadFail_404_View(listview, true);
				   }else if("NETWORK_EXC".equals(pCallbackValue)){
					   
					   setLoadFail_404_View(listview, true);
				   }else{
						setLoadFail_404_View(listview, false);
			// Any exception while parsing (bad JSON, missing key, failed number parse) empties
			// listmap, refreshes the adapter and shows the failure view.
			try{
		       		Map<String, Object>   map=JsonUtil.toMap(pCallbackValue);
	        	    // Concatenating with "" turns a missing "success" key into "null", which
	        	    // parses as false and shows the empty state.
	        	    boolean isSuccess= Boolean.parseBoolean(""+map.get("success"));
				    if (!isSuccess) {	
					  handler.post(runnable_listEmpty);
				   }else{					
					   	 // Old rows are dropped before the new reply is applied, so a reload
					   	 // replaces the list rather than appending to it.
					   	 if(!listmap.isEmpty()){ listmap.clear(); }
						 List<Map> listsData = (List<Map>) map.get("data");	
					   for(Map mapData:listsData){								  	
						   // Rows whose lessonHour, trimmed, reads "null" are skipped and never
						   // reach listmap or the adapter.
						   if(!mapData.get("lessonHour").toString().trim().equals("null")){
							   								   
						   mapData.put(ClassroomBeedbackAdapter.ItemKey_row1,
								       mapData.get("topCourseName")+"--"+
								       mapData.get("gradeName")
									   );
						   mapData.put(ClassroomBeedbackAdapter.ItemKey_row2, "老师:"+
								       DateUtil.one_to_one_getHourTime_From_to
								       (""+mapData.get("teacherName")
									   ,""+mapData.get("postionName"),1.1));
							// startDate/endDate 可能为空，此时使用默认时间
						Long startLong = Long.parseLong(	mapData.get("startDate")==null?"1407121884":
							mapData.get("startDate").toString()
								);
		
						
						Long endDate = Long.parseLong(mapData.get("endDate")==null?"1407121884":
							mapData.get("endDate").toString()
								);
										
							// ItemKey_row3, ItemKey_row4 and ItemKey_row5 are all derived from the
							// start time, with row5 also using the end time.
							mapData.put(ClassroomBeedbackAdapter.ItemKey_row3,
									DateUtil.one_to_one_getWeek(startLong));
							 
						   mapData.put(ClassroomBeedbackAdapter.ItemKey_row4,DateUtil.one_to_one_getMouthDay(startLong));
					   
						   mapData.put(ClassroomBeedbackAdapter.ItemKey_row5,
								   DateUtil.one_to_one_getHourTime_From_to(startLong,endDate));
							
						   mapData.put(ClassroomBeedbackAdapter.ItemKey_row6,mapData.get("lessonHour")+"课时");					
						   // feedBackStatus 1 becomes "true" and any other integer "false"; for
						   // example a status of 0 stores "false", and the row-click handler reads
						   // it back as false.
						   mapData.put(ClassroomBeedbackAdapter.ItemKey_row7,
								   Integer.parseInt(mapData.get("feedBackStatus").toString())==1?"true":"false");					
							listmap.add(mapData);}
						   
							}	
				     // Filtering can leave listmap empty even when success is true, and that case
				     // shows the same empty view as a failed reply.
				     if (!listmap.isEmpty()) {
						classroomBeedbackAdapter.refreshData();
						setLoadFailVisible(false);							
						listview.setVisibility(View.VISIBLE);							
				   }else{	
					    handler.post(runnable_listEmpty);
				   }

				   }
				   
			  }catch(Exception ex){ex.printStackTrace();
				  // Rows added before the failing one are discarded, so a partly parsed reply
				  // never stays on screen.
				  listmap.clear();
				  classroomBeedbackAdapter.refreshData();
				  handler.post(runnable_listEmpty);}						
								
							}
	             	}
				}
		        });
		
		}
	}
}
