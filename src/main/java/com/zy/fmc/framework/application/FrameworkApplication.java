/*
 * Keeps process-wide state for the app: a static list of home-grid entries, the logged-in user's
 * config, a cache of download tasks keyed by resource id, and the current city and district found
 * by location. onCreate stores the instance for getFmAppInstance, then posts the image-loader,
 * push, crash-handler and location setup to run after it returns. Location fixes flow from
 * MyLocationListener to startGeoCoderByLatLng, whose reverse-geocode callback parses the address,
 * saves the city in sharedProxy, posts a type-7 MessageUpdateEvent when the city changes and stops
 * the client. startLocation works only after that posted setup has run initLocation.
 */
package com.zy.fmc.framework.application;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.do1.minaim.apptool.Constants;
import com.zy.common.IOperator;
import com.zy.common.ToolsUtls;
import com.zy.download.bizs.DLInfo;
import com.zy.fmc.adapter.entity.GridInfo;
import com.zy.fmc.eventPost.MessageUpdateEvent;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.jpushmessage.AsyncImageLoader;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.CrashHandler;
import com.zy.fmc.util.L;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import dalvik.system.DexClassLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FrameworkApplication extends Constants
{

	private static FrameworkApplication fmApplication;
	
	/**
	 * 登录后的用户配置管理对象，缓存登录后的用户信息
	 */
	private UserConfigManager userConfigManager;
	/**
	 * 下载任务缓存
	 */
	private ConcurrentHashMap<String, DLInfo> mDownloadTaskMap;
	
	/**
	 * Shared, unsynchronized counters that any code may read or reset through the static fields.
	 */
	public static int fbCount = 0; // 创建反馈（未读的）
	public static int examCount = 0; // 考试(为完成)
	/**
	 * Filled once, when the class loads. Each entry holds a label, an icon resource and the
	 * activity class name to open, and list order is the order the grid gets. The questionnaire
	 * entry has an empty class name.
	 */
	public static List<GridInfo> mainGridlist = new ArrayList<GridInfo>();
	public String jPushTag = "parent";

	static
	{
		mainGridlist.add( new GridInfo( "续报", R.drawable.activity_subject,
				"com.zy.fmc.activity.RenewalActivity" ) );
		mainGridlist.add( new GridInfo( "孩子课表",
				R.drawable.activity_subject,
				"com.zy.fmc.activity.LeaveMainActivity" ) );
		mainGridlist.add( new GridInfo( "孩子作业",
				R.drawable.activity_icon_homework,
				"com.zy.fmc.activity.OperationViewMainActivity2" ) );
		mainGridlist.add( new GridInfo( "孩子表现",
				R.drawable.activity_classroom,
				"com.zy.fmc.activity.ClassroomMainActivity" ) );
		mainGridlist.add( new GridInfo( "孩子出勤",
				R.drawable.activity_class_assist,
				"com.zy.fmc.activity.ClassAssistActivity" ) );
		mainGridlist.add( new GridInfo( "剩余课时",
				R.drawable.activity_onetoone,
				"com.zy.fmc.activity.OneToOneClassActivity" ) );
		mainGridlist.add( new GridInfo( "调课",
				R.drawable.activity_exchange_class,
				"com.zy.fmc.activity.ExChangeClassActivity" ) );
		mainGridlist.add( new GridInfo( "老师沟通",
				R.drawable.activity_teacher_post,
				"com.zy.fmc.activity.TaskHomeWorkMoreActivity" ) );

		mainGridlist.add( new GridInfo( "选课中心",
				R.drawable.main_kczx_ico,
				"com.zy.fmc.activity.ElectiveCoursePullDownActivity" ) );
		mainGridlist.add( new GridInfo( "请假",
				R.drawable.activity_leave_icon,
				"com.zy.fmc.activity.LeaveMainActivity" ) );
		mainGridlist.add( new GridInfo( "调查问卷",
				R.drawable.questionnaire, "" ) );
		mainGridlist.add( new GridInfo( "我有话说",
				R.drawable.activity_spilt,
				"com.zy.fmc.activity.SpitActivity" ) );
		mainGridlist.add( new GridInfo( "新闻资讯",
				R.drawable.activity_message,
				"com.zy.fmc.activity.MessageAppActivity" ) );
		mainGridlist.add( new GridInfo( "云诊断",
				R.drawable.activity_message,
				"com.zy.fmc.activity.CloudEvaluationActivity" ) );
		mainGridlist.add( new GridInfo( "更多",
				R.drawable.activity_more,
				"com.zy.fmc.activity.MoreActivity" ) );
		mainGridlist.add( new GridInfo( "孩子课程",
				R.drawable.main_kczx_ico,
				"com.zy.fmc.activity.MyCoursePullDownActivity" ) );
		mainGridlist.add( new GridInfo( "巧问教育",
				R.drawable.main_kczx_ico,
				"com.zy.fmc.activity.qiaowen.QiaoWenBookCenterActivity" ) );
		mainGridlist.add( new GridInfo( "金币兑换",
				R.drawable.main_kczx_ico,
				"com.zy.fmc.activity.GoldExchangeMainActivity" ) );
	}


	public UserConfigManager getUserConfigManager() {
		return userConfigManager;
	}
	public void setUserConfigManager(UserConfigManager userConfigManager) {
		this.userConfigManager = userConfigManager;
	}

	@Override
    public void onCreate() {
        super.onCreate();
        fmApplication = this;
        // The Handler is built on the thread running onCreate, so the setup runs there after
        // onCreate returns. Until it runs, mLocationClient and mGeoCoder are still null.
        new Handler().post(new Runnable() {
			@Override
			public void run() {
				AsyncImageLoader.getInstance().init(getApplicationContext());
		        JPushInterface.init(getApplicationContext());
		        
		        //非调试模式下启用全局异常捕获
		        if(!L.isDebug){
		        	CrashHandler.getInstance().init(getApplicationContext()); 
		        	JPushInterface.setDebugMode(true); 
		        }
		        initLocation();
			}
		});
    }
	
    private LocationClient mLocationClient;
	
    private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				Config.DEFAULT_CITY_LATITUDE = location.getLatitude();
				Config.DEFAULT_CITY_LONGITUDE = location.getLongitude();
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				startGeoCoderByLatLng(ll);
			}
		}
	}
    
    /**
     * Must run before startLocation, stopLocation or any fix, since it assigns mLocationClient and
     * mGeoCoder. SDKInitializer is called before the GeoCoder is created.
     */
    private void initLocation(){
    	//在使用SDK各组件之前初始化context信息，传入ApplicationContext
    	SDKInitializer.initialize(getApplicationContext());
        //获取定位sdk对象
    	mLocationClient = new LocationClient(this.getApplicationContext());
        //定位sdk配置参数对象
    	LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开GPS定位
        //定位返回坐标类型
        option.setCoorType("bd09ll");
        int locSpan = 1000; //定位间隔时间1秒
        // The client reports a fix every 1000 ms until stopLocation is called or a reverse geocode
        // fails or succeeds.
        option.setScanSpan(locSpan);
        //接收LocationClientOption参数对象作为参数赋值给mLocationClient
        mLocationClient.setLocOption(option);
        //注册 定位结果的监听函数
        mLocationClient.registerLocationListener(new MyLocationListener());
        
        //创建百度地图地理编码检索对象
    	mGeoCoder = GeoCoder.newInstance();
    }
    
    /**
     * Does nothing once a geocode has succeeded, so the client is not restarted after the city is
     * known.
     */
    public void startLocation(){
    	if(!isHasLocated){
    		//启动定位
            mLocationClient.start();
    	}
    }
    
    /**
     * 停止百度地图定位
     */
    public void stopLocation(){
    	//停止定位
    	mLocationClient.stop();
    }
    
    //地理编码检索对象
    private GeoCoder mGeoCoder;
    
    //是否已定位成功
    public boolean isHasLocated;
    
    /** 当前城市名字，默认为 广州市 */
    private String DEFAULT_CITY_STRING = "广州市";

    /** 当前区域名字，默认为 越秀区 */
    private String DEFAULT_QU_STRING = "越秀区";
    
    /**
     * Each fix sends a new request on the one shared GeoCoder and installs a fresh listener, which
     * replaces the one set by the previous fix.
     */
    private void startGeoCoderByLatLng(LatLng ll) {
		// 将经纬度反向编码为地址
			ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
			mReverseGeoCodeOption.location(ll);
			mGeoCoder.reverseGeoCode(mReverseGeoCodeOption);
			mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {

				}
				@Override
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult result) {

					if (result == null
							|| result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(getApplicationContext(), "抱歉,未能定位所在城市...",
								Toast.LENGTH_LONG).show();
						// A failed lookup stops location too, so the toast is not shown at every
						// fix; isHasLocated stays false, so startLocation tries again.
						mLocationClient.stop();
					} else if (result != null) {
						// 获取地址
						String _address = result.getAddress();
						Config.DEFAULT_CITY_ADDRESS = _address;
						
						Log.i("xxa", "location:"+_address);
						// Example "广东省广州市越秀区…": 省 at 2, 市 at 5, 区 at 8, so the city is
						// substring(3, 6) = "广州市" and the district is substring(6, 9) = "越秀区".
						// Addresses of three characters or fewer are ignored, and the client keeps
						// running.
						if (_address != null && _address.length() > 3) {

							int shengI = _address.indexOf("省");
							int shengS = _address.indexOf("市");
							// The search starts after 市, so a 区 earlier in the string is not used.
							// With no 市, shengS is -1 and the search starts at 0.
							int shengQ = _address.indexOf("区", shengS + 1);
							
							String curCity = sharedProxy.getString("cur_city", "");
							
							// With no 省, shengI is -1, so "北京市朝阳区" gives substring(0, 3) = "北京市".
							// With no 市, both bounds become shengI + 1, so the city is an empty
							// string.
							String locationCity = _address.substring(shengI + 1, Math.max(shengI, shengS) + 1);
							if(locationCity!=null&&!locationCity.equals(curCity)){//定位城市发生变化
								sharedProxy.putString("cur_city", locationCity).commit();
								
								String selectCity = sharedProxy.getString("select_city", "");
								// A city the user picked earlier is kept. Only an empty
								// select_city is set to the located city.
								if(StringUtil.isEmpty1(selectCity)){//没有选择过城市默认为定位城市
									sharedProxy.putString("select_city", locationCity).commit();
								}
								
								MessageUpdateEvent messageUpdateEvent = new MessageUpdateEvent();
								messageUpdateEvent.setType(7);
								messageUpdateEvent.setMessageContent(locationCity);
								EventBus.getDefault().post(messageUpdateEvent);
							}
							// Updated on every successful parse, even when the city matches the
							// saved cur_city.
							DEFAULT_CITY_STRING = locationCity;
							//获取市之后的区域名称
							if (shengQ == -1) {
								// With no "区" after "市", the district is taken as the two characters after
								// "市", or fewer if fewer than two characters follow.
								DEFAULT_QU_STRING = _address.substring(
										shengS + 1, Math.min(shengS + 3, _address.length()));
							} else {
								DEFAULT_QU_STRING = _address.substring(
										shengS + 1, shengQ + 1);
							}
							if (mLocationClient != null) {
								// isHasLocated becomes true only here, after an address longer
								// than three characters, so failed or short results leave the
								// client free to retry.
								isHasLocated = true;
								mLocationClient.stop();
							}
						}
					}
				}
			});
	}
    public IOperator getOperator() {
        return ToolsUtls.getInstance();
    }
    
	public String getDEFAULT_CITY_STRING() {
		return DEFAULT_CITY_STRING;
	}
	public String getDEFAULT_QU_STRING() {
		return DEFAULT_QU_STRING;
	}
    
    /**
     * 初始化全部任务
     * @param infos
     */
    public void setAllDLTasks(List<DLInfo> infos){
    	// The map is created lazily here. Until this runs, updateDLTask and removeDLTask do
    	// nothing, getDLTask returns null and getAllTaks returns null.
    	if(mDownloadTaskMap==null){
    		mDownloadTaskMap = new ConcurrentHashMap<String, DLInfo>();
    	}
    	if(infos==null||infos.isEmpty()){
    		return;
    	}
    	// When two tasks share a resId, the later one in the list replaces the earlier one.
    	for(DLInfo info:infos){
    		mDownloadTaskMap.put(info.resId, info);
    	}
    }
    
    /**
     * 更新下载任务
     * @param info 支持变化的信息包括资源状态和下载进度
     */
    public void updateDLTask(DLInfo info){
    	if(mDownloadTaskMap==null||info==null){
    		return;
    	}
    	// Adds the task if its resId is new, else replaces the stored one.
    	mDownloadTaskMap.put(info.resId, info);
    }
    
    /**
     * 根据资源Id获取指定任务
     * @return
     */
    public DLInfo getDLTask(String resId){
    	DLInfo res = null;
    	if(mDownloadTaskMap==null||StringUtil.isEmpty1(resId)){
    		return res;
    	}
    	try {
			res = mDownloadTaskMap.get(resId);
		} catch (NullPointerException e) {
		}
    	
    	return res;
    }
    
    /**
     * 移除某项任务
     * @param info
     */
    public void removeDLTask(DLInfo info){
    	if(mDownloadTaskMap==null||mDownloadTaskMap.isEmpty()){
    		return;
    	}
    	// The two-argument remove deletes the entry only if the stored task equals info, so a
    	// newer task stored under the same resId stays. info must not be null.
    	mDownloadTaskMap.remove(info.resId,info);
    }
    
    /**
     * 获取全部的下载任务(线程安全)
     * @return
     */
    public ConcurrentHashMap<String, DLInfo> getAllTaks(){
    	// Hands out the live map, not a copy, so callers' changes affect the cache.
    	return mDownloadTaskMap;
    }
    
    
	public static FrameworkApplication getFmAppInstance() {
		return fmApplication;
	}

	public String getSaveAVFileDir() {
		// Builds a path under the app-specific external files dir. The AV folder itself is not
		// created here.
		return fmApplication.getExternalFilesDir(null).getAbsolutePath() + "/AV";
	}

	public String getRecordFileDir() {
		return fmApplication.getExternalFilesDir(null).getAbsolutePath() + "/voice";
	}

	@SuppressLint("NewApi")
	private void dexTool()
	{
		// Copies assets/libs.apk into files/dlibs only when the stored file's length differs from
		// the stream's available() count, so an unchanged asset is not copied again.
		File dexDir = new File( getFilesDir(), "dlibs" );
		dexDir.mkdir();
		File dexFile = new File( dexDir, "libs.apk" );
		File dexOpt = getCacheDir();
		try
		{
			InputStream ins = getAssets().open( "libs.apk" );
			if( dexFile.length() != ins.available() )
			{
				FileOutputStream fos = new FileOutputStream( dexFile );
				byte[] buf = new byte[4096];
				int l = 0;
				while( ( l = ins.read( buf ) ) != -1 )
				{
					fos.write( buf, 0, l );
				}
				fos.close();
			}
			ins.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		ClassLoader cl = getClassLoader();
		ApplicationInfo ai = getApplicationInfo();
		String nativeLibraryDir = "";
		// API levels above 8 read nativeLibraryDir from ApplicationInfo. Older ones use the fixed
		// /data/data/<package>/lib/ path.
		if( Build.VERSION.SDK_INT > 8 )
		{
			nativeLibraryDir = ai.nativeLibraryDir;
		}
		else
		{
			nativeLibraryDir = "/data/data/" + ai.packageName + "/lib/";
		}
		// The new loader gets the app loader's old parent and writes optimized dex into the cache
		// dir.
		DexClassLoader dcl = new DexClassLoader( dexFile.getAbsolutePath(), dexOpt.getAbsolutePath(), nativeLibraryDir,
				cl.getParent() );
		try
		{
			// Setting the app class loader's private parent field to the new loader puts libs.apk
			// ahead of the app's own dex, because lookups ask the parent first.
			Field f = ClassLoader.class.getDeclaredField( "parent" );
			f.setAccessible( true );
			f.set( cl, dcl );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
    /**
     * @return 获取当前用户的默认memberId
     */
    public static String getUserDefaultMemberId(){
    	// Returns an empty string when no member id has been saved.
    	return FrameworkApplication.sharedProxy.getString("DEFAULT_USER_MEMBERID", "");
    }
    /**
     * @param memberId 当前用户的默认MemberId
     */
    public static void setUserDefaultMemberId(String memberId){
    	FrameworkApplication.sharedProxy.putString("DEFAULT_USER_MEMBERID", memberId);
    	// The put takes effect only after this commit.
    	FrameworkApplication.sharedProxy.commit();
    }

}
