/*
 * Shows training centers for a city and lets the user pick one. On create it posts the default
 * city name to fetch a city list. The first city from that list fills a drop-down, then that
 * city's areas are loaded into a one-row grid, then the city's schools for area "-1" are loaded
 * into the list. Each step runs through doProgressAsync, and each callback starts the next
 * request. Picking a city restarts at the area step, and tapping an area reloads only the schools.
 * cityNo, cityStr and areaNo hold the current choice, and uiType (0 or 1) decides which title
 * control does what and where a chosen school goes.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.AbstractSpinerAdapter;
import com.zy.fmc.adapter.FCenterGridViewAdapter;
import com.zy.fmc.adapter.FuwuCenterItemAdapter;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.framework.SpinerPopWindow;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DialogUtil;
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

public class FuwuCenterActivity extends BaseActivity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener
,FuwuCenterItemAdapter.FuwuCenterButtonListener{
	private FrameLayout title_image_back;
	private TextView title_next_textview,title_text;
	private Activity self=this;
	private Handler handler=new Handler();
	private GridView fuwucenter_quyu_gridview;
	private FrameworkApplication frameApplication;
	/**
	 * The grid adapter holds this same list instance, so the area callback clears and refills it
	 * in place instead of replacing it.
	 */
	private List<Map<String,Object>> horizList = new ArrayList<Map<String,Object>>();//城市区域横向列表
	private String cityNo;//当前选中城市编号
	private String cityStr;//当前选中的城市
	/**
	 * "-1" stands for every area of the city. It is reset on each city change and sent with the
	 * chosen school.
	 */
	private String areaNo = "-1";//当前选中的区域编号，默认为-1
	private TextView fuwucenter_title_city;//城市名称
	private ListView listview;
	/**
	 * Raw list shared by reference with fuwuCenterItemAdapter. The school callback refills it in
	 * place before refreshData().
	 */
	private List listmap =new ArrayList();
	private FuwuCenterItemAdapter fuwuCenterItemAdapter;
	private FCenterGridViewAdapter fCenterGridViewAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	private Button searchSchoolBtn;//搜索
	private int uiType=0;//0：买课服务中心  1：选修课服务中心
	
   int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_layout_fuwucenter_listview);
		 // Per-cell width for the area grid. For example, on a 1080 px screen this is (1080-50)/7
		 // = 147, and the area callback adds 30 to each cell.
		 width = (DialogUtil.getScreenWidth(this)-50)/7;
		frameApplication=(FrameworkApplication)getApplicationContext();
		Bundle bundle = getIntent().getExtras();
		//买课 、选修课入口判断  0:买课，1：选修课
		if(bundle!=null){
			// A missing key keeps 0, so a plain launch behaves as the course-buying entry.
			uiType = bundle.getInt("uiType",0);
		}
		initView();
		//获取城市列表
		loadInterCityGridViewData(makeBundleParams("cityName",frameApplication.getDEFAULT_CITY_STRING()));
		
	}

	private void initView(){
		searchSchoolBtn = (Button) findViewById(R.id.searchSchoolId);
		searchSchoolBtn.setOnClickListener(this);
		
		title_image_back=(FrameLayout)findViewById(R.id.title_image_back_framelayout);
		title_next_textview=(TextView)findViewById(R.id.title_next_textview);
		title_text=(TextView)findViewById(R.id.title_text);
		title_text.setText("服务中心");
		title_image_back.setOnClickListener(this);
		title_next_textview.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
		// The two branches swap roles: the title text becomes search and the bottom button
		// switches city. Any other uiType leaves both labels and the button as the layout defines
		// them.
		if(uiType==0){
			searchSchoolBtn.setVisibility(View.GONE);
			title_next_textview.setText("切换城市");
		}
		if(uiType==1){
			searchSchoolBtn.setVisibility(View.VISIBLE);
			searchSchoolBtn.setText("切换城市");
			title_next_textview.setText("搜索");
		}
		//======初始化不随着listview滚动事件view
		fuwucenter_title_city=(TextView) findViewById(R.id.fuwucenter_title_city);
		fuwucenter_quyu_gridview = (GridView) findViewById(R.id.fuwucenter_quyu_gridview);
		fCenterGridViewAdapter = new FCenterGridViewAdapter(this, horizList);
		fuwucenter_quyu_gridview.setAdapter(fCenterGridViewAdapter);
		fuwucenter_quyu_gridview.setSelector(R.drawable.menuitemshape);
		fuwucenter_quyu_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long arg3) {
				//获取用户点击的ID  切入到学校列表数据
				Map<String,Object> item= horizList.get(pos);
				// String concatenation turns a missing areaNo into "null", and that string is
				// stored and sent as is.
				areaNo = item.get("areaNo")+"";//选区域编号
				//获取学校数据
				loadInterSchoolMessageData(makeBundleParams("cityNo",cityNo,"areaNo",item.get("areaNo")+""));
			}
		});
		
		listview = (ListView) findViewById(R.id.fuwucenter_listview);
		this.initViewLoadFail();
		fuwuCenterItemAdapter   = new FuwuCenterItemAdapter(this,listmap);
		 listview.setAdapter(fuwuCenterItemAdapter);
		 fuwuCenterItemAdapter.setFuwuCenterButtonListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.title_image_back_framelayout){
			onBackPressed();
		}else if(v.getId()==R.id.title_next_textview){//搜索
			// The action is chosen by the label set in initView, not by uiType. "搜索" opens the
			// search screen with the current city, and the other label opens the city drop-down.
			String title = title_next_textview.getText().toString();
			if("搜索".equals(title)){
				startActivity_ToClass(SchoolAreaSearchActivity.class, makeBundleParams("cityNo",cityNo,"cityStr",cityStr));
			}else{
				// The popup exists only after the city list has loaded. Until then a tap here does
				// nothing.
				if(mSpinerPopWindow != null){
					mSpinerPopWindow.setWidth(title_next_textview.getWidth()*2);
					mSpinerPopWindow.showAsDropDown(title_next_textview);
				}
			}
		}else if(v.getId()==R.id.searchSchoolId){
			String title = searchSchoolBtn.getText().toString();
			if("切换城市".equals(title)){
				if(mSpinerPopWindow != null){
					mSpinerPopWindow.setWidth((int)(searchSchoolBtn.getWidth()*1.3));
					mSpinerPopWindow.showAsDropDown(searchSchoolBtn);
				}
			}else{
				// Reached only if the button shows a label other than the city-switch text. The
				// search screen then starts with no city extras.
				startActivity_ToClass(SchoolAreaSearchActivity.class, null);
			}
		}
	}
	//请求城市列表
		@SuppressWarnings({ "unchecked" })
		private void loadInterCityGridViewData(Bundle bundle){
			// A state of 0 means no connection: the user sees a toast and no request is sent.
			if(NetUtil.getNetworkState(this)==0){
				ToastUtil.showLong(this, R.string.sys_network_error);
			}else{
				super.doProgressAsync(this,1,"温馨提示","正在处理...", new CallEarliest<String>() {
					@Override
					public void onCallEarliest() throws Exception {
					}
				}, new ProgressCallable<String>(){
					@Override
					public String call(IProgressListener pProgressListener)throws Exception {
						String resString=HttpUtil.post(BaseActivity.getInterfaceUrl(127), bundle);
						L.i(resString);
						return resString;
					}
				}, new Callback<String>(){
					@Override
					public void onCallback(String pCallbackValue) {
						// A null or empty reply is dropped silently. "NETWORK_EXC" is the reply
						// string that signals a failed request.
						if(pCallbackValue!=null&&!"".equals(pCallbackValue)){
							if("NETWORK_EXC".equals(pCallbackValue)){// 网络异常
								ToastUtil.showShort(self,"访问网络异常"+ Config.APP_HOST);
							}else{
								Map<String,Object> map=JsonUtil.toMap(pCallbackValue);
								// success is compared as text, so both boolean false and "false"
								// count as failure. A missing key reads "null" and is treated as
								// success.
								if("false".equals(String.valueOf(map.get("success")))){
									ToastUtil.showShort(self,map.get("msg").toString());
								}else{
									
									List<SpinnerEntity> nameList = new ArrayList<SpinnerEntity>();
									// Without data the drop-down is never built, so the
									// switch-city controls stay inert and no areas or schools
									// load.
									if(map.get("data")!=null){
										List<Map<String,Object>> cityDotos = (List<Map<String, Object>>) map.get("data");
										for(Map<String,Object> city:cityDotos){
											// Each city becomes an entity keyed by cityNo with
											// cityName as its display value.
											SpinnerEntity sEntity = new SpinnerEntity(city.get("cityNo")+"",city.get("cityName")+"");
											nameList.add(sEntity);
										}
										initSpinnerWindow(nameList);
									}
								}
							}
						}
					}
				});
			}
		}
		
	//请求城市下的区域横向列表
		@SuppressWarnings({ "unchecked" })
		private void loadInterQuyuByCityData(Bundle bundle){
			if(NetUtil.getNetworkState(this)==0){
				ToastUtil.showLong(this, R.string.sys_network_error);
			}else{
				super.doProgressAsync(this,1,"温馨提示","正在处理...", new CallEarliest<String>() {
					@Override
					public void onCallEarliest() throws Exception {
					}
				}, new ProgressCallable<String>(){
					@Override
					public String call(IProgressListener pProgressListener)throws Exception {
						String resString=HttpUtil.post(Config.APP_HOST+"/api/parent_app/courseOnline/getAreaAndSchoolList", bundle);
						L.i(resString);
						return resString;
					}
				}, new Callback<String>(){
					@Override
					public void onCallback(String pCallbackValue) {
						if(pCallbackValue!=null&&!"".equals(pCallbackValue)){
							if("NETWORK_EXC".equals(pCallbackValue)){// 网络异常
								ToastUtil.showShort(self,"访问网络异常"+ Config.APP_HOST);
							}else{
								Map<String,Object> map=JsonUtil.toMap(pCallbackValue);
								if("false".equals(String.valueOf(map.get("success")))){
									ToastUtil.showShort(self,map.get("msg").toString());
								}else{
									//刷新此城市下的区域列表
									if(!horizList.isEmpty()){
										horizList.clear();
									}
									if(map.get("data")!=null){
										List<Map<String,Object>> courseDTO = (List<Map<String, Object>>) map.get("data");
										horizList.addAll(courseDTO);
									}
									fCenterGridViewAdapter.refreshData();
									// The grid is sized so every area fits in one row. For
									// example, 4 areas at width 147 give 4 × (147+30) = 708 px,
									// with 4 columns.
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fCenterGridViewAdapter.getCount() * (width + 30), LinearLayout.LayoutParams.WRAP_CONTENT);
									fuwucenter_quyu_gridview.setLayoutParams(params);
									fuwucenter_quyu_gridview.setNumColumns(horizList.size());
									//区域编号为-1，获取当前城市下面的学校
									loadInterSchoolMessageData(makeBundleParams("cityNo",cityNo,"areaNo","-1"));
								}
							}
						}
					}
				});
			}
		}
		
	/****
	 * 获取用户点击区域的学校列表
	 */
		
		private void loadInterSchoolMessageData(Bundle bundle){
			// Adds the default city position as X (latitude) and Y (longitude). A value of -1
			// means unset and is sent as an empty string.
			if(bundle !=null){
				String latitude = "";//纬度
				String longitude = "";//经度
				if(Config.DEFAULT_CITY_LATITUDE != -1){
					latitude = Config.DEFAULT_CITY_LATITUDE+"";
				}
				if(Config.DEFAULT_CITY_LONGITUDE != -1){
					longitude = Config.DEFAULT_CITY_LONGITUDE+"";
				}
				
				bundle.putString("X", latitude);
				bundle.putString("Y", longitude);
			}
			if(NetUtil.getNetworkState(this)==0){
				ToastUtil.showLong(this, R.string.sys_network_error);
			}else{
				super.doProgressAsync(this,1,"温馨提示","正在处理...", new CallEarliest<String>() {
					@Override
					public void onCallEarliest() throws Exception {
					}
				}, new ProgressCallable<String>(){
					@Override
					public String call(IProgressListener pProgressListener)throws Exception {
						String resString=HttpUtil.post(Config.APP_HOST+"/api/parent_app/courseOnline/getSchoolListByAreaNo", bundle);
						L.i(resString);
						return resString;
					}
				}, new Callback<String>(){
					@Override
					public void onCallback(String pCallbackValue) {
						if(pCallbackValue!=null&&!"".equals(pCallbackValue)){
							if("NETWORK_EXC".equals(pCallbackValue)){// 网络异常
								ToastUtil.showShort(self,"访问网络异常"+ Config.APP_HOST);
							}else{
								Map<String,Object> map=JsonUtil.toMap(pCallbackValue);
								if("false".equals(String.valueOf(map.get("success")))){
									ToastUtil.showShort(self,map.get("msg").toString());
								}else{
									//填充Listview集合
									if(!listmap.isEmpty()){
										listmap.clear();
									}
									// A JSON null for data arrives as an object whose text is
									// "null". In that case the list stays cleared and shows no
									// schools.
									if(map.get("data")!=null&&!"null".equals(map.get("data").toString())){
										List<Map<String,Object>> dataDTO = (List<Map<String, Object>>) map.get("data");
										listmap.addAll(dataDTO);
									}
									fuwuCenterItemAdapter.refreshData();
								}
							}
						}
					}
				});
			}
		}

		//初始化城市选择下拉框
		private void initSpinnerWindow(List<SpinnerEntity> nameList){
			// A fresh popup is built on each city-list load, with entry 0 shown as selected.
			mSpinerPopWindow = new SpinerPopWindow(this);
			mSpinerPopWindow.refreshData(nameList, 0);
			mSpinerPopWindow.setItemListener(this);
			// With an empty data list there is no first city, so the chain stops here.
			if(nameList.isEmpty()){
				return;
			}
			SpinnerEntity firstSpinner = nameList.get(0);
			fuwucenter_title_city.setText("当前城市:"+firstSpinner.getItemValue());
			// The first city becomes the current one without any user action, which starts the
			// area request.
			cityNo = firstSpinner.getItemId();//记录编号
			cityStr = firstSpinner.getItemValue();
			//查找该城市下对应的所有 区域
			loadInterQuyuByCityData(makeBundleParams("cityNo",firstSpinner.getItemId()));
		}
		
		/**
		 * 下拉框处理用户点击事件
		 */
		@Override
		public void onItemClick(SpinnerEntity sn,View view) {
			// Areas are reloaded for the picked city, and areaNo goes back to "-1" so a later
			// school choice reports the whole city.
			if(mSpinerPopWindow != null){
				cityStr = sn.getItemValue();
				cityNo = sn.getItemId();//记录城市编号
				areaNo = "-1";//重置为初始化
				fuwucenter_title_city.setText("当前城市:"+sn.getItemValue());
				//查找该城市下对应的所有 区域
				loadInterQuyuByCityData(makeBundleParams("cityNo",sn.getItemId()));
			}
		}

		/**
		 * Hides the school list and shows the shared load-fail view.
		 */
		Runnable runnable_listEmpty = new Runnable() {
			@Override
			public void run() {
				listview.setVisibility(View.GONE);
				setLoadFailVisible(true);
			}
		};

		@Override
		public void onFuwuCenterButton(Map<String, Object> orderItem,int type) {
			String addr = orderItem.get("addr")+"";//学校地址
			String longitude = orderItem.get("longitude")+"";
			String latitude = orderItem.get("latitude")+"";
			String trainingCenterID = orderItem.get("trainingCenterID")+"";
			String trainingCenterName = orderItem.get("trainingCenterName")+"";
			//2：选择该学校，其他：查看地图
			if(type == 2){
				
				// When classCenterUrl is set, choosing a school only broadcasts that URL. No
				// school data is returned and this screen stays open.
				if(!TextUtils.isEmpty(Config.classCenterUrl)){
					//----鉴权登录的情况，用广播传递
					String openUrl = com.zy.fmc.util.Config.classCenterUrl;
			  		Intent openWeb = new Intent("OpenExternalWebReceiver.openUrlSso");
			    	openWeb.putExtra("openUrlSso", openUrl);
			    	sendBroadcast(openWeb);
					
				}else{
					//传递选中的学校信息
					Intent intent = new Intent();
					intent.putExtra("cityNo", cityNo);
					intent.putExtra("areaNo", areaNo);
					intent.putExtra("trainingCenterID", trainingCenterID);
					// City and center names are joined with no separator.
					intent.putExtra("cityString", cityStr+trainingCenterName);
					if(uiType==0){
						// Result code 122 carries the city, area and center back to the caller,
						// then the screen closes.
						setResult(122, intent);
						FuwuCenterActivity.this.finish();
					}else if(uiType==1){
						intent.putExtra("skipType", "1");
						// In the elective-course entry the extras go on to the next screen with
						// skipType "1", and this screen stays in the back stack.
						startActivity_ToClass(ElectiveCoursePullDownActivity.class, intent.getExtras());
					}
		
				}
			}else{
				// Map link from the default city location to the school. Values are joined into
				// the query; the target address is URL-encoded.
				startActivity_ToClass(HtmlWebViewActivity.class, makeBundleParams("WHAT", "FUWUCENTERMAP",
						"URL",Config.APP_HOST+"/api/parent_app/courseOnline/goSchoolMap?"+"sourceAddr="+com.zy.fmc.util.Config.DEFAULT_CITY_ADDRESS+
						"&sourceLong="+com.zy.fmc.util.Config.DEFAULT_CITY_LONGITUDE+
						"&sourceLati="+com.zy.fmc.util.Config.DEFAULT_CITY_LATITUDE+"&targetAddr="
						+Uri.encode(addr)+"&targetLong="+longitude+"&targetLati="+latitude));
			}
		}
	
}
