/*
 * Lets a student move one lesson into another class. It shows the source lesson, loads the campus
 * list and, for the chosen campus, lists candidate classes the user can confirm to request the
 * move. Intent extras fill fields in onCreate; loadInterfaceSpinnerData fetches campuses, and
 * draoDataTitle takes the first one and calls loadInterfaceData, which fills the shared listmap
 * that the adapter displays. The title-bar action opens SwitchCampusActivity, and onActivityResult
 * reloads listmap for the campus it returns. Tapping a row asks for confirmation, then changeClass
 * and changeClassInterfaceData post the move and either close the screen or reload the list,
 * depending on the response code.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.CallInClassAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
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
import java.util.List;
import java.util.Map;

/**
 * 名称: 调入班级
 */
public class ExChangeCallInClassActivity extends BaseActivity implements OnClickListener{

    /**
     * Request code for the campus switcher; onActivityResult acts only when this and
     * RESULT_SWITCH_CODE both match.
     */
    public static final int REQUEST_SWITCH_CODE = 0x01;
    public static final int RESULT_SWITCH_CODE  = 0x02;
	private UserConfigManager userConfigManager;
	/**
	 * Values copied once from the launching intent in onCreate and reused unchanged in every
	 * request bundle. studentIdString holds the currently selected campus number, set by
	 * draoDataTitle or onActivityResult.
	 */
	private String lessonStartDate, studentIdString, endDate, subjectClassNo, lessonNo, courseName,
                   schoolAreaName, stmsStudentId, schoolAreaNo;
	private LinearLayout title_image_back;
	private TextView title_text, title_next_textview;
	private Message message = new Message();
	private ListView listview;
    private boolean text_row_falg = true;
    private TextView callin_class_old_course,callin_class_select_school,
                     callin_class_select_address,callin_class_old_time;

	/**
	 * Rows shown by callInClassAdapter. The adapter is built on this same list object, so loaders
	 * clear and refill it in place and then call refreshData instead of replacing it.
	 */
	private List listmap = new ArrayList();
	private CallInClassAdapter callInClassAdapter;
	private SpinerPopWindow spinerPopWindow;
	/**
	 * Shows the load-fail panel with the no-class text in place of the list; posted whenever a
	 * response yields no rows.
	 */
	Runnable runnable_listEmpty = new Runnable() {
		@Override
		public void run() {
			listview.setVisibility(View.GONE);
			setLoadFailVisible(true);
			setLoadFailTextView(R.string.loadf_tv_exchangeclass_3);
		}
	};
    /**
     * Undoes runnable_listEmpty once rows exist.
     */
    Runnable runnable_listVisible = new Runnable() {
		@Override
		public void run() {
			if(listview.getVisibility() == View.GONE){
				listview.setVisibility(View.VISIBLE);
			}
            setLoadFailVisible(false);
		}
	};
	private Activity self = this;
    /**
     * Bound to the looper of the thread that constructs the activity; it runs the list runnables
     * and the delayed finish.
     */
    private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_layout_callin_class_listview);
		
		userConfigManager = ((FrameworkApplication) this
				.getApplicationContext()).getUserConfigManager();
		
		// The extras must carry these keys. lessonStartDate and endDate must parse as long values,
		// because initView passes them to Long.parseLong.
		lessonStartDate = this.getIntent().getExtras().getString("lessonStartDate");
		endDate = this.getIntent().getExtras().getString("endDate");
		subjectClassNo = this.getIntent().getExtras().getString("subjectClassNo");
		lessonNo = this.getIntent().getExtras().getString("lessonNo");
        schoolAreaName= this.getIntent().getExtras().getString("schoolAreaName");
		stmsStudentId = this.getIntent().getExtras().getString("stmsStudentId");
        courseName = this.getIntent().getExtras().getString("courseName");
        schoolAreaNo = this.getIntent().getExtras().getString("schoolAreaNo");

		// initView must run before initData and before any load, since both use the views it looks
		// up; it also needs lessonStartDate and endDate already read.
		initView();
		initData();	
		// With no lesson number no campus query is made, so the list stays empty until the user
		// picks a campus through the switcher.
		if(lessonNo!=null){
			loadInterfaceSpinnerData(super.makeBundleParams
                    ("schoolAreaName",schoolAreaName, "schoolAreaNo",schoolAreaNo,
                    "subjectClassNo",subjectClassNo,"lessonNo", lessonNo));
		}
	}
	
	//初始化布局
	private void initView(){
		title_image_back = (LinearLayout)findViewById(R.id.title_image_back);
		
		title_next_textview = (TextView)findViewById(R.id.title_next_textview);
		
		title_next_textview.setText("切换校区");
		
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText(R.string.callin_class_title);
		
		title_image_back.setOnClickListener(this);
		title_next_textview.setOnClickListener(this);
		
		listview=(ListView)findViewById(R.id.callin_class_listview);
		initViewLoadFail();
		
		callin_class_select_school = (TextView)findViewById(R.id.callin_class_select_school);
		callin_class_select_address = (TextView)findViewById(R.id.callin_class_select_address);
		
		callin_class_old_course = (TextView)findViewById(R.id.callin_class_old_course);
		callin_class_old_time = (TextView)findViewById(R.id.callin_class_old_time);
		
		// Shows the source lesson's day and time range, formatted by DateUtil from the numeric
		// extras; a non-numeric extra throws NumberFormatException here and onCreate fails.
		callin_class_old_time.setText("上课时间: "+DateUtil.one_to_one_getMouthDay(Long.parseLong(lessonStartDate))+"   "+DateUtil.one_to_one_getHourTime_From_to(Long.parseLong(lessonStartDate), Long.parseLong(endDate)));
		// 'title' is read straight from the extras and is only displayed, never sent.
		callin_class_old_course.setText("原班课程: "+this.getIntent().getExtras().getString("title")+"    第"+lessonNo+"讲");
	}
	
	//初始化数据
	private void initData(){
		// Adapter and listmap share one list; every later change goes through listmap followed by
		// refreshData.
		callInClassAdapter = new CallInClassAdapter(this, listmap);
		
		listview.setAdapter(callInClassAdapter);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				@SuppressWarnings("rawtypes")
				final Map map = (Map)listmap.get(position);
				
				new AlertDialog.Builder(self).setTitle("温馨提示")
				.setMessage("亲!您确定调入该班级?").setNegativeButton(R.string.com_btn_cancel, null)
				.setPositiveButton(R.string.com_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The move is requested only after the user confirms; cancel just
						// dismisses the dialog.
						changeClass(map);
					}
				}).show();
				
			}
		});
	}
	
	//调入班级
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void changeClass(Map map){
		// Target values come from the tapped row, source values from the intent extras. Each
		// target key must be non-null in the row map, because toString is called on it. optFlag is
		// always "1" from this screen.
		Bundle bundle = super.makeBundleParams
			("targetStartDate",map.get("lessonStartDate").toString(),
			 "sourceStartDate",lessonStartDate,
			 "targetSchoolAreaName",map.get("row_3").toString(),
			 "targetSubjectClassName",map.get("subjectClassName").toString(),
			 "targetSubjectClassNo",map.get("subjectClassNo").toString(),
			 "srcSubjectClassName",courseName,
			 "srcSchoolAreaName",schoolAreaName,
			 "srcSubjectClassNo",subjectClassNo,
			 "lessonNo",lessonNo,
			 "optFlag","1",
			 "stmsStudentId",stmsStudentId);
		changeClassInterfaceData(bundle,map);
	}
	
	
	@Override
	/**
	 * 事件监听
	 */
	public void onClick(View v) {
		
		// The back arrow behaves like the system back key.
		if(v.getId() == R.id.title_image_back){
			this.onBackPressed();
		}else if(v.getId() == R.id.title_next_textview){
			// Passes the same campus and lesson parameters that onCreate sent to the campus query.
			Intent intent = new Intent(this,SwitchCampusActivity.class);
			intent.putExtras(super.makeBundleParams
					("schoolAreaName",schoolAreaName, "schoolAreaNo",schoolAreaNo,
					 "subjectClassNo",subjectClassNo,"lessonNo", lessonNo));
			startActivityForResult(intent,REQUEST_SWITCH_CODE);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code, for example when the user leaves the switcher without
        // choosing, leaves the current campus and list untouched.
        if(requestCode == REQUEST_SWITCH_CODE && resultCode == RESULT_SWITCH_CODE){
            // The returned campus becomes the current one, so a later reload after a -1 or -2
            // response also uses it.
            studentIdString=data.getStringExtra("schoolAreaNo");
            callin_class_select_school.setText("当前选择校区:"+data.getStringExtra("schoolAreaName"));
            callin_class_select_address.setText(data.getStringExtra("schoolAreaAddr"));
            //调入班级
            loadInterfaceData(super.makeBundleParams
                    ("schoolAreaNo",studentIdString, "lessonStartDate",lessonStartDate,
                        "subjectClassNo",subjectClassNo,"lessonNo", lessonNo));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //调入班级
	@SuppressWarnings("rawtypes")
	private void changeClassInterfaceData(final Bundle bundle,final Map resutlMap){
			//判断网络是否正常
	        if(NetUtil.getNetworkState(this)==0){
	        	ToastUtil.showLong(this, R.string.sys_network_error);
	        }else{
	        	// 1. 初始化参数
	            final int time = 1;
	    		super.doProgressAsync(this,
	    				time,
	    				"温馨提示", 
	    				"正在处理中...",
	                // 设置进度条的提示信息
	    				new CallEarliest<String>() {
	    					@Override
	    					public void onCallEarliest() throws Exception {

	    					}
	    				},
	    				// 设置进度条的执行外部任务
	    				new ProgressCallable<String>() {
	                        @Override
	                        public String call(IProgressListener pProgressListener) throws Exception {
	                        	long excute_start = System.currentTimeMillis();
	                        	// Runs inside the ProgressCallable given to doProgressAsync. Its
	                        	// return value, including an empty string or "NETWORK_EXC", is
	                        	// handed to the Callback below.
	                        	String resString = HttpUtil.post(getInterfaceUrl(121),
	    									bundle);
	                            L.i(resString);
	                            L.i("访问接口消耗的时间=="+(System.currentTimeMillis()-excute_start));
	                            return resString;
	                        }
	                    },
	                    // 设置进度条执行结束后需要回调的任务
	                    new Callback<String>() {
	                        @Override
	                        public void onCallback(String pCallbackValue) {
	    						// A null result shows nothing. The empty and NETWORK_EXC markers
	    						// are checked before any JSON parse.
	    						if(pCallbackValue!=null){
	    							if("".equals(pCallbackValue)){
	    								ToastUtil.showShort(self,"访问出错!");
	    							}else if("NETWORK_EXC".equals(pCallbackValue)){
	    								ToastUtil.showShort(self,"访问网络异常"+Config.APP_HOST);
	    							}else{
	    								try{
		    								//解析json数据
		    				    			Map<String,Object> mapStr=JsonUtil.toMap(pCallbackValue);
		    				    			//是否成功
		    				    			if(!Boolean.parseBoolean(""+mapStr.get("success"))){
		    				    				ToastUtil.showShort(self,mapStr.get("msg").toString());
		    				    			}else{
		    				    				// data is compared as text: "1" means done, "-1" or
		    				    				// "-2" open a dialog, and any other value only shows
		    				    				// msg.
		    				    				String data=""+mapStr.get("data");
		    				    				if(data.equals("1")){
		    				    					ToastUtil.showShort(self,mapStr.get("msg").toString());
													// The screen closes 1000 ms after the toast is
													// posted, not at once.
													handler.postDelayed(
															new Runnable() {
																@Override
																public void run() {
																	self.finish();
																}
															}, 1000);
		    				    				}else if(data.equals("-1")||data.equals("-2")){
		    												    					
		    				    					new AlertDialog.Builder(self).setTitle("温馨提示")
		    				    					.setMessage(mapStr.get("msg").toString()).setPositiveButton(R.string.com_btn_ok, new DialogInterface.OnClickListener() {
		    				    						@SuppressWarnings({ "unchecked", "rawtypes" })
														@Override
		    				    						public void onClick(DialogInterface dialog, int which) {
		    				    							// After the user acknowledges the message, the class
		    				    							// list is reloaded with the same parameters that
		    				    							// draoDataTitle and onActivityResult use.
		    				    							loadInterfaceData(makeBundleParams
		    				    									("schoolAreaNo",studentIdString, "lessonStartDate",lessonStartDate,
		    				    											"subjectClassNo",subjectClassNo,"lessonNo", lessonNo));
		    				    						}
		    				    					}).show();
		    				    				}else{
		    				    					ToastUtil.showShort(self,mapStr.get("msg").toString());
		    				    				}
		    				    			}
	    								}catch(Exception e){
	    									// Any exception while parsing, including a missing
	    									// msg, ends in this toast.
	    									ToastUtil.showShort(self,"解析数据异常");
	    								}
	    							}
	    						}
	                        }
	                    });
	        }
	}
	
	//加载数据
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadInterfaceData(final Bundle bundle){
    	//校验网络
        if(NetUtil.getNetworkState(this)==0){ 
        	// Offline, the 404 panel covers the list instead of a toast being shown.
        	setLoadFail_404_View(listview, true);
        }else{
        	// 1. 初始化参数
            final int result = 1;
    		super.doProgressAsync(this,
    				result,
    				"温馨提示", 
    				"正在处理中...",
                // 设置进度条的提示信息
    				new CallEarliest<String>() {
    					@Override
    					public void onCallEarliest() throws Exception {

    					}
    				},
    				// 设置进度条的执行外部任务
    				new ProgressCallable<String>() {
                        @Override
                        public String call(IProgressListener pProgressListener) throws Exception {
                        	
                        	// Same flow as the move request: the raw response or a marker string
                        	// goes to the Callback.
                        	String resString = HttpUtil.post(getInterfaceUrl(118),
    									bundle);
                            L.i(resString);
                            return resString;
                        }
                    },
                    // 设置进度条执行结束后需要回调的任务
                    new Callback<String>() {
                        @Override
                        public void onCallback(String pCallbackValue) {
                        	//清理数据
		    		    	if(!listmap.isEmpty()){
		    		    		// Old rows are dropped before the result is examined, so a failed
		    		    		// reload never leaves the previous campus's classes on screen.
		    		    		listmap.clear();
		    		    		callInClassAdapter.refreshData();
		    		    	}
		    		    	
                        	if(pCallbackValue!=null){
                        		
    							// Empty and NETWORK_EXC both show the 404 panel; a null result
    							// leaves the list empty without changing panels.
    							if("".equals(pCallbackValue)){
    								setLoadFail_404_View(listview, true);
    							}else if("NETWORK_EXC".equals(pCallbackValue)){
    								setLoadFail_404_View(listview, true);
    							}else{
    								// The 404 panel is hidden before parsing; an empty or failed
    								// result then shows the no-class panel instead.
    								setLoadFail_404_View(listview, false);
    								try{
    	    								//解析json数据
    	    								 Map<String,Object> map=JsonUtil.toMap(pCallbackValue);
    	    								 // Unlike changeClassInterfaceData, a missing success
    	    								 // throws here and ends in the parse-error branch.
    	    								 if(!Boolean.parseBoolean(map.get("success").toString())){
    	    							 handler.post(runnable_listEmpty);
    	    								 }else{
	    	    								 if(map.get("data")==null){
    	    									handler.post(runnable_listEmpty);
	    	    								}else{
	    	    									if(map.get("data")==null){
	    	    										handler.post(runnable_listEmpty);
	    	    								}else{
	    	    									//强转为list
	    	    									List<Map> listsData=(List<Map>)map.get("data");
	    	    									
	    	    									if(listsData.isEmpty()){
	    	    			    						handler.post(runnable_listEmpty);
	    	    									}else{
	    	    										// Flattens every class of every campus entry into
	    	    										// listmap; entries without subjectClassDTOList add
	    	    										// nothing.
	    	    										for(Map mm : listsData){
	    	    											
	    	    											if(mm.get("subjectClassDTOList")!=null){
		    	    											List<Map> subjectClassDTOList = (List<Map>)mm.get("subjectClassDTOList");
		    	    											
		    	    											for(Map sbujectMap : subjectClassDTOList){
		    													//课程名称--年级
		    													sbujectMap.put(CallInClassAdapter.ItemKey_row1, sbujectMap.get("subjectClassName")+ "--" +sbujectMap.get("gradeName"));
		    													
		    													String teacherName;
		    													// Null, empty and the literal text "null" are
		    													// treated alike, so all three show 老师:暂无.
		    													if(sbujectMap.get("teacherName") != null && !"".equals(""+sbujectMap.get("teacherName")) && !"null".equals(""+sbujectMap.get("teacherName"))){
			    													teacherName = "老师:"+sbujectMap.get("teacherName").toString();
		    													}else{
			    													teacherName = "老师:暂无";
		    													}
		    													sbujectMap.put(CallInClassAdapter.ItemKey_row2, teacherName);
		    													//校区名称
		    													sbujectMap.put(CallInClassAdapter.ItemKey_row3,""+mm.get("schoolZoneName"));
		    													String classroomName;
		    													// Same null, empty and "null" fallback as for the
		    													// teacher, giving 课室:暂无.
		    													if(sbujectMap.get("classroomName")!=null && !"null".equals(""+sbujectMap.get("classroomName")) && !"".equals(""+sbujectMap.get("classroomName"))){
		    														classroomName = "课室:"+sbujectMap.get("classroomName").toString();
		    													}else{
		    														classroomName = "课室:暂无";
		    													}
		    													sbujectMap.put(CallInClassAdapter.ItemKey_row4,classroomName);
		    													// Every row shows the source lesson number taken
		    													// from the intent.
		    													sbujectMap.put(CallInClassAdapter.ItemKey_row5, "第"+lessonNo+"讲");
		    													// lessonStartDate and lessonEndDate must be numeric
		    													// millisecond strings; a bad value throws and the
		    													// parse-error toast is shown with the rows added so
		    													// far dropped.
		    													sbujectMap.put(CallInClassAdapter.ItemKey_row6, DateUtil.one_to_one_getWeek(Long.valueOf(sbujectMap.get("lessonStartDate").toString())));
		    													sbujectMap.put(CallInClassAdapter.ItemKey_row7, DateUtil.one_to_one_getMouthDay(Long.valueOf(sbujectMap.get("lessonStartDate").toString())));
		    													sbujectMap.put(CallInClassAdapter.ItemKey_row8, DateUtil.one_to_one_getHourTime_From_to(Long.valueOf(sbujectMap.get("lessonStartDate").toString()), Long.valueOf(sbujectMap.get("lessonEndDate").toString())));
		    													
		    													listmap.add(sbujectMap);
		    												}
	    											    }
	    										}
	    										
	    										// Campus entries may all lack classes, so emptiness
	    										// is checked again after the loop, not only on data.
	    										if(listmap.isEmpty()){
	    											handler.post(runnable_listEmpty);
	    										}else{
	    											handler.post(runnable_listVisible);
	    											// The adapter is refreshed after
	    											// all rows are built, so it never shows a
	    											// half-filled list.
	    											callInClassAdapter.refreshData();
	    										}
	    									}
	    								 }
    								 }
    								 }
    								 }catch(Exception e){
    									// Clearing and refreshing here keeps the adapter in step
    									// with the emptied list.
    									listmap.clear();
    									callInClassAdapter.refreshData();
    									ToastUtil.showShort(self,"解析数据异常");
    								 }
    							}
							}
                        	
                        }
                    });
        }
	}
    
    //查询校区列表
	@SuppressWarnings("rawtypes")
	private void loadInterfaceSpinnerData(final Bundle bundle){
		//判断网络是否正常
        if(NetUtil.getNetworkState(this)==0){
        	// Offline, only a toast is shown; no campus is selected and no class query follows.
        	ToastUtil.showLong(this, R.string.sys_network_error);
        }else{
        	// 1. 初始化参数
            final int result = 1;
    		super.doProgressAsync(this,
    				result,
    				"温馨提示", 
    				"正在处理中...",
                // 设置进度条的提示信息
    				new CallEarliest<String>() {
    					@Override
    					public void onCallEarliest() throws Exception {

    					}
    				},
    				// 设置进度条的执行外部任务
    				new ProgressCallable<String>() {
                        @Override
                        public String call(IProgressListener pProgressListener) throws Exception {
                        	// Campus-list request; its result goes to the Callback below, which
                        	// picks the campus for the class query.
                        	String resString = HttpUtil.post(getInterfaceUrl(123),
    									bundle);
                            L.i(resString);
                            return resString;
                        }
                    },
                    // 设置进度条执行结束后需要回调的任务
                    new Callback<String>() {
                        @Override
                        public void onCallback(String pCallbackValue) {
							if(pCallbackValue!=null){
								if("".equals(pCallbackValue)){
									ToastUtil.showShort(self,"访问出错!");
								}else if("NETWORK_EXC".equals(pCallbackValue)){
									ToastUtil.showShort(self,"访问网络异常"+Config.APP_HOST);
								}else{
									try{
										//解析json数据
						    			Map<String,Object> map=JsonUtil.toMap(pCallbackValue);
						    			// Failure or empty data only shows the no-class panel; no
						    			// campus is selected and no class query is made.
						    			if(!Boolean.parseBoolean(map.get("success").toString())){
						    				handler.post(runnable_listEmpty);
						    			}else{
						    				if(map.get("data")==null){
						    					handler.post(runnable_listEmpty);
						    				}else{
						    					//强转为list
						    					List<Map> listsData=(List<Map>)map.get("data");
												if(listsData.isEmpty()){
													handler.post(runnable_listEmpty);
												}else{
													// Only a non-empty campus list reaches
													// draoDataTitle, so its first entry always exists.
													draoDataTitle(listsData);
												}
						    				}
						    			}
									}catch(Exception e){
										ToastUtil.showShort(self,"解析数据异常");
									}
								}
							}
                        }
                    });
        }
	}
	
	/**校区Spinner
	 * @param _spinnerList
	 */
	private void draoDataTitle(List<Map> _spinnerList){
		// Limits the selection to the first entry; it is incremented once and never reset.
		int childrenIndex = 0;
		//校区列表
    	List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
		for (Map m:_spinnerList) {
			//校区实体
			SpinnerEntity sEntity = new SpinnerEntity(m.get("schoolAreaNo") + "", m.get("schoolAreaName") + "");
			
			nameList.add(sEntity);
			
			// Only the first campus becomes current and triggers a class load; later entries are
			// only added to nameList.
			if(childrenIndex == 0){
				this.studentIdString= (m.get("schoolAreaNo")+"");
				childrenIndex++;
				// Unlike the entity above, schoolAreaName and schoolAreaAddr are read with
				// toString, so a first entry missing either one throws before loadInterfaceData
				// runs, and the caller's catch shows the parse-error toast.
				callin_class_select_school.setText("当前选择校区:"+m.get("schoolAreaName").toString());
				callin_class_select_address.setText(m.get("schoolAreaAddr").toString());
				//调入班级
				loadInterfaceData(super.makeBundleParams
						("schoolAreaNo",studentIdString, "lessonStartDate",lessonStartDate,
								"subjectClassNo",subjectClassNo,"lessonNo", lessonNo));
			}
		}
	}
}
