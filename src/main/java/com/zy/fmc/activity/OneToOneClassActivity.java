/*
 * Lists one-to-one tutoring arrangements for a child of the signed-in account. initView fills a
 * spinner popup with the children stored in the user configuration and makes the first one the
 * current student, and onCreate loads that student's data only if one was found. loadInterfaceData
 * posts the student id to the WHAT_1 interface through the base class's progress task. Its
 * callback parses the JSON, appends the total remaining lessons to the hint text and turns each
 * arrangement entry into a row map for OneToOneAdapter. Choosing another child reloads the list;
 * tapping a row or one of the two buttons opens another screen for the current student.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.OneToOneAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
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
 * 摘要：一对一辅导班
 */
public class OneToOneClassActivity extends BaseActivity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener{
	
	
	private ListView listview;
	private SpinerPopWindow mSpinerPopWindow;
	private TextView title_bar_spinner_tvs;
	private FrameLayout title_image_back;
	private TextView title_text;
	private TextView one_to_one_listview_tishi;
	private OneToOneAdapter  oneToOneAdapter;
	private UserConfigManager userConfigManager;
	private Message message=new Message();
	private Button button1,button2;
	private SpinerPopWindow spinerPopWindow;
	
	private static final int WHAT_1=1;
	private static final int WHAT_2=2;
	/**
	 * Hint prefix; each load appends the total lesson count to it, and choosing a child resets it
	 * to a shorter label first.
	 */
	private String Text_row1="总剩余课时 (报读+赠/转): ";
	/**
	 * Cleared by runnable_what1 and set back to true when the hint is tapped.
	 */
	private boolean text_row_falg=true;
	

	/**
	 * This same list instance is given to the adapter, so it is cleared and refilled in place and
	 * then shown through refreshData.
	 */
	private List listmap=new ArrayList();
	/**
	 * Posted 3 seconds after each load.
	 */
	Runnable runnable_what1 = new Runnable()
	{
		public void run()
	    {
			//设置标志位
			text_row_falg=false;
			one_to_one_listview_tishi.setText(Text_row1);
	    }
	};
	/**
	 * Posted 50 ms after the total is appended, so the hint is set on the main thread through the
	 * handler.
	 */
	Runnable runnable_what2 = new Runnable()
	{
		public void run()
	    {
			one_to_one_listview_tishi.setText(Text_row1);
	    }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_one_to_one_listview);
		userConfigManager=((FrameworkApplication)getApplicationContext()).getUserConfigManager();
		initView();
		initData();
		// studentIdString is set only when initView found at least one child; otherwise nothing is
		// requested.
		if(studentIdString!=null)
		loadInterfaceData(studentIdString);
	}
	

	
	
	private void initView()
	{
		title_image_back=(FrameLayout)findViewById(R.id.title_image_back_framelayout_spinner);
		one_to_one_listview_tishi=(TextView)findViewById(R.id.one_to_one_listview_tishi);
		title_bar_spinner_tvs=(TextView)findViewById(R.id.title_bar_spinner_tvs);
		title_text=(TextView)findViewById(R.id.title_bar_spinner_center_text);
		title_text.setText(R.string.one_to_one_class);
		
		button1=(Button)findViewById(R.id.onetotone_hist_button_one);
		button2=(Button)findViewById(R.id.onetotone_hist_button_two);
		
		listview=(ListView)findViewById(R.id.one_to_one_listview);
		title_image_back.setOnClickListener(this);
		title_bar_spinner_tvs.setOnClickListener(this);
		one_to_one_listview_tishi.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		
		initViewLoadFail();
		List<SpinnerEntity> mlistz=new ArrayList<SpinnerEntity>();
		List<Map<String, Object>> spinner_listmap=userConfigManager.getACCOUNT_USER_CHILDREN_MAP("2");
		if(spinner_listmap!=null)
		{
                // k stays 0 until the first entry is handled, so only the first child sets the
                // title text and the current student id.
                int k=0;
			for(Map m:spinner_listmap)
			{
			 SpinnerEntity sEntity=new SpinnerEntity(""+m.get("memberID"),""+m.get("fullName").toString());
			 mlistz.add(sEntity);
			 if(k==0){
			title_bar_spinner_tvs.setText(""+m.get("fullName"));
			studentIdString=""+m.get("memberID");
			k++;
			 }
			}
		//通过 mlistz 构建筛选框
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(mlistz, 0);
			mSpinerPopWindow.setItemListener(this);
		}

	}

	
	private void initData()
	{
		oneToOneAdapter=new OneToOneAdapter(this,listmap);
		listview.setAdapter(oneToOneAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			 Map map=(Map)listmap.get(position);
			 // ItemKey_row4 holds planLessionCount; a value such as "0" or "0.0" parses to 0 and
			 // shows a toast instead of opening the detail screen.
			 if(Double.parseDouble(map.get(OneToOneAdapter.ItemKey_row4).toString())==0)
			 {
				ToastUtil.showLong(self, R.string.one_to_one_null_keshi); 
			 }else{
			 // The ids and counts go to the detail screen as strings, and the ItemKey_row2 entry
			 // carries the "subject--grade" label.
			 Bundle bundle = makeBundleParams("studentId",studentIdString,"trainingCenterNid",map.get("trainingCenterNid").toString(),"gradeNid",map.get("gradeNid").toString(),"subjectNid",map.get("subjectNid").toString(),
					 "planLessionCount",map.get(OneToOneAdapter.ItemKey_row4).toString(),"reaminLessionCount",map.get(OneToOneAdapter.ItemKey_row5).toString(),OneToOneAdapter.ItemKey_row2,map.get(OneToOneAdapter.ItemKey_row2).toString());
			 startActivity_ToClass(OneToOneClassDetailActivity.class, bundle);
			 }
			}
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.title_image_back_framelayout_spinner)
		{
			this.onBackPressed();
		}
		if(v.getId()==R.id.title_bar_spinner_tvs&&mSpinerPopWindow!=null)
		{
			// The popup is drawn twice as wide as the title text it drops down from.
			mSpinerPopWindow.setWidth(title_bar_spinner_tvs.getWidth()*2);
			mSpinerPopWindow.showAsDropDown(title_bar_spinner_tvs);	
		}
		
		if(v.getId()==R.id.one_to_one_listview_tishi&&(!text_row_falg)){
		text_row_falg=true;
		}
		
		//一对一报读记录  --onetotone_hist_button_one
		if(v.getId()==R.id.onetotone_hist_button_one)
		{
		//跳转记录
			startActivity_ToClass(OneToOneHistoryActivity.class, makeBundleParams("studentId",studentIdString));
		}
		if(v.getId()==R.id.onetotone_hist_button_two)
		{
		//一对一上课记录
			startActivity_ToClass(ClassHistorylActivity.class, makeBundleParams("studentId",studentIdString));
		}
		
		
		
	}
	private String studentIdString=null;

	@Override
	public void onItemClick(SpinnerEntity sn, View view) {
		// The popup exists only when the child list was non-null, so this guard also covers an
		// empty configuration.
		if(mSpinerPopWindow!=null)
		{
			// Resetting the prefix stops totals from piling up: after a first load showing "总剩余课时
			// (报读+赠/转): 12", the next child shows "总剩余课时" followed by its own total, such as 8.
			Text_row1="总剩余课时";
			title_bar_spinner_tvs.setText(sn.getItemValue());
			studentIdString=sn.getItemId();
			loadInterfaceData(sn.getItemId());
		}
	}

	private Handler handler=new Handler();
	//一对一处理
	private void loadEmptyData() {
		this.setLoadFailVisible(true);
		listview.setVisibility(View.GONE);
		this.setLoadFailTextView(R.string.loadf_tv_onetooneclass_1);
	}
	private Activity self=this;
	private void loadInterfaceData(String studentId) {
		
		// A network state of 0 is treated as offline and shows the 404 view without making a
		// request.
		if (NetUtil.getNetworkState(this) == 0) {
			this.setLoadFail_404_View(listview, true);
		} else {
			super.doProgressAsync(this, WHAT_1, "温馨提示",
					"亲,正在处理中...", new CallEarliest<String>() {
						@Override
						public void onCallEarliest() throws Exception {
						}
					}, new ProgressCallable<String>() {
						@Override
						public String call(IProgressListener pProgressListener)
								throws Exception {
							// 读取网络调用参数
							String resString = HttpUtil
									.post(getInterfaceUrl(WHAT_1),makeBundleParams("studentId",studentId));
							L.i(resString);
							return resString;
						}
					}, new Callback<String>() {
						@Override
						public void onCallback(String pCallbackValue) {
							// 成功或失败回调
							if ("".equals(pCallbackValue)) {
								//服务端异常
								setLoadFail_404_View(listview,true);
							} else {
								if ("NETWORK_EXC".equals(pCallbackValue)) {
									//网络通信异常，数据传送异常
									setLoadFail_404_View(listview,true);
								} else {
									//隐藏服务端异常视图
									setLoadFail_404_View(listview,false);
								    //构造适配器Adapter实现
									try {
										
										Map<String, Object> map= JsonUtil.toMap(pCallbackValue);
										// A response with success false shows the empty view and
										// leaves the list unchanged.
										if(!Boolean.parseBoolean(map.get("success").toString()))
										{
											
											//显示Empty视图
											loadEmptyData();
											
										}else{
										 // The old rows are cleared so a new child's list does not
										 // include the previous child's arrangements.
										 if(!listmap.isEmpty())
										 {
										 //刷新数据
											 listmap.clear();
										 } 
										 //处理lessionCountModel（获取第一个item数据内容）总剩余课时
										List<Map> t=(List<Map>)((Map)((Map)map.get("data")).get("lessionCountArray")).get("lessionCountModel");
										if(t!=null&&!t.isEmpty())
										{
											L.i(t.toString());
					
											//总的课时Text_row
											Map<String, Object> adapterMap = t.get(0);
											String inLessionCount=adapterMap.get("inLessionCount").toString();
											 String lessionCount=adapterMap.get("lessionCount").toString();
											 String remainInLessionCount=adapterMap.get("remainInLessionCount").toString();
											 String remainLessionCount=adapterMap.get("remainLessionCount").toString();
											 String totalLessionCount=adapterMap.get("totalLessionCount").toString();
											 // For example, a total of "20" makes the hint "总剩余课时
											 // (报读+赠/转): 20".
											 Text_row1=Text_row1+totalLessionCount;
											 handler.postDelayed(runnable_what2, 50); 
										}
										 //处理arrangementDetailModel
										  List<Map> epr_rateus=(List<Map>)((Map)((Map)map.get("data")).get("arrangementArray")).get("arrangementDetailModel");
										  if(epr_rateus!=null&&!epr_rateus.isEmpty())
											{
											  L.i(epr_rateus.toString());
											  for(Map m:epr_rateus)
											  {
											  Map<String, Object> listmap2=new HashMap<String, Object>();
											  listmap2.put(OneToOneAdapter.ItemKey_row1,"老师:"+ DateUtil.one_to_one_getHourTime_From_to(m.get("teacherName").toString(), m.get("teacherPositionName").toString(), Double.parseDouble(m.get("planLessionCount").toString())));
											  listmap2.put(OneToOneAdapter.ItemKey_row2, ""+m.get("subjectName")+"--"+m.get("gradeName"));
											  listmap2.put(OneToOneAdapter.ItemKey_row3, m.get("trainingCenterName"));
											  listmap2.put(OneToOneAdapter.ItemKey_row4, m.get("planLessionCount"));
											  listmap2.put(OneToOneAdapter.ItemKey_row5, m.get("reaminLessionCount"));
											  //默认周几
											  listmap2.put(OneToOneAdapter.ItemKey_row6,(Double.parseDouble(m.get("planLessionCount").toString())==0)?"无":((m.get("timeFrom").toString().equals("null"))?"":DateUtil.one_to_one_getWeek(Long.valueOf(m.get("timeFrom").toString()))));
											  listmap2.put(OneToOneAdapter.ItemKey_row7,(Double.parseDouble(m.get("planLessionCount").toString())==0)?"无":((m.get("timeFrom").toString().equals("null"))?"":DateUtil.one_to_one_getMouthDay(Long.valueOf(m.get("timeFrom").toString()))));
											  listmap2.put(OneToOneAdapter.ItemKey_row8,(Double.parseDouble(m.get("planLessionCount").toString())==0)?"无":((m.get("timeFrom").toString().equals("null"))?"":DateUtil.one_to_one_getHourTime_From_to(Long.valueOf(m.get("timeFrom").toString()), Long.valueOf(m.get("timeTo").toString()))));
                                              listmap2.put(OneToOneAdapter.ItemKey_row9, DateUtil.getIsAttended((Integer)m.get("isAttended"),false));
                                              // For example, lessionCount 2 gives "2课时", while a
                                              // planLessionCount of 0 gives "无课时".
                                              listmap2.put(OneToOneAdapter.ItemKey_row10,(Double.parseDouble(m.get("planLessionCount").toString())==0)? "无课时" :(""+m.get("lessionCount")+"课时"));
                                              // The ids are stored beside the display keys so a
                                              // row click can build the detail bundle from the
                                              // same map.
                                              listmap2.put("trainingCenterNid", m.get("trainingCenterNid"));
                                              listmap2.put("subjectNid", m.get("subjectNid"));
                                              listmap2.put("gradeNid", m.get("gradeNid"));
                                              listmap2.put("arrangementNid", m.get("arrangementNid").toString());
                                              
											  listmap.add(listmap2);
											  }
										    }
										  if(pCallbackValue!=null)
										  {
											  // The adapter is refreshed before the empty check,
											  // so an emptied list is also redrawn.
											  oneToOneAdapter.refreshData();
											  //3秒后改变标题内容
											  handler.postDelayed(runnable_what1, 3000);
										  }
										  // A successful response with no arrangements still shows
										  // the empty view.
										  if(listmap.isEmpty())
										  {
											  //显示Empty视图
											  loadEmptyData();
										  }else{
											 setLoadFailVisible(false); 
										  //显示列表
											listview.setVisibility(View.VISIBLE);
										  }
										}
										}catch(Exception ex)
									{
										// Parse errors are only printed, so the views keep the
										// state they had before this callback.
										ex.printStackTrace();
									}
								}
							}
						}
					});
		}
	
	}

}
