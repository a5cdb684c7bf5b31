/*
 * Copies the whole organisation's person list from the server into the local database, one page of
 * 1000 rows per request. synPersonFromServer sends a LOAD_ALL_USER request for the page saved in
 * shared preferences, or page 1 when none is saved. Each reply is handled on a new thread: a page
 * not yet recorded goes to Constants.dbManager.addPersonList, and both START_IMPORT_DATA flags are
 * set. The thread then requests the next page until maxPage is reached, then sets
 * IMPORT_PERSON_STATUS to "1". The static importData flag is true while a reply is handled and is
 * cleared at the end of the run or by the handler after thirty minutes.
 */
package com.do1.minaim.db;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.session.BroadcastManager;
import com.do1.minaim.session.BroadcastProcesser;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 从服务端分页同步所有人员到本地
 *并递归进行分页请求
 */
public class PersonSyn implements BroadcastProcesser{
	
	private Context context;
	public static int perc = 0;
	/**
	 * Static, so every instance reads and writes the same flag.
	 */
	public static boolean importData = false;
	public static boolean requsetImportData = false;
	/**
	 * The page this instance last requested; response compares it with maxPage.
	 */
	public Integer currentPage = 1;
	
	public PersonSyn(Context context) {
		this.context = context;
	}

	public void synPersonFromServer() {
		BroadcastManager.regProcesser(this);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// -1 is the default when no page is saved, and it is replaced by page 1.
		currentPage = Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_CURRENTPAGE, -1);
		if(Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_CURRENTPAGE, -1) == -1)
			currentPage = 1;
		Log.d("当前请求的页数====================="+currentPage);
		dataMap.put("currentPage", currentPage);
		dataMap.put("pageRows", 1000);
		// Sent with each page request so the server lists persons across the whole organisation.
		dataMap.put("wholeOrg", true);
		Constants.sessionManager.send(getCmdType(),
				BaseActivity.getCmdId(),
				"com.do1.minaim.db.PersonSyn", dataMap);
	}
	@Override
	public void process(String msg) {
		ResultObject result = DefaultDataParser.getInstance().parseData(msg);
		response(0, result);
	}

	@Override
	public String getCmdType() {
		return ReceiviType.LOAD_ALL_USER;
	}

	@Override
	public void processBackground(String msg) {
	}
	
	public void response( int requestCode, final ResultObject result){
		new Thread(){
			@Override
			public void run() {
				importData = true;
				// Queues the thirty-minute clear of importData.
				handler.sendEmptyMessageDelayed(0, 30 * 60 * 1000);            //30分钟
				Log.d("PersonSyn====================="+(Integer)result.getDataMap().get("currentPage")+"===="+Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_PAGE,0));
				// The persons of this page, as handed to addPersonList.
				JSONArray mapList = (JSONArray) result.getDataMap().get("persons");
				
				// Skips a page already imported. For example, with IMPORT_PERSON_PAGE at 2, a
				// reply for page 1 or 2 writes nothing.
				if((Integer)result.getDataMap().get("currentPage") <= Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_PAGE, 0)){
					//分页记录已经导入过
				}else{
					Log.e("已导入完成的页数"+Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_PAGE, 0)+"正在导入的页数："+(Integer)result.getDataMap().get("currentPage") );
					//导入数据
					Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_PAGE, (Integer)result.getDataMap().get("currentPage"));
					Constants.sharedProxy.commit(); 
					
					Constants.dbManager.addPersonList(mapList);
					
					// Set after each page that is imported; skipped pages leave them unchanged.
					Constants.sharedProxy.putBoolean(ShareType.START_IMPORT_DATA, true);
					Constants.sharedProxy.putBoolean(ShareType.START_IMPORT_DATA2, true);
					Constants.sharedProxy.commit(); 
					
					Log.e("已执行完一次人员导入，人数："+mapList.length());
					
				}
				
				//判断是否走到最后一页
				int maxPage = (Integer) result.getDataMap().get("maxPage");
				// With maxPage 5 and currentPage 5, the loop ends; with currentPage 4, page 5 is
				// saved and requested.
				if(maxPage > currentPage){
					 //保存已执行此次的分页信息，下次进入时会优先执行下一页
					currentPage++;
					Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_CURRENTPAGE, currentPage);
					Constants.sharedProxy.commit();
					importData = false;
					// The next page is requested from this worker thread; synPersonFromServer
					// reads back the saved page number.
					synPersonFromServer();
				}else{
					// "1" marks the full import as done.
					Constants.sharedProxy.putString(ShareType.IMPORT_PERSON_STATUS, "1");
					Constants.sharedProxy.commit();
					importData = false;
					// Removes the need to wait for the delayed message; importData is cleared on
					// the handler's thread as well.
					handler.sendEmptyMessage(0);
				}
			}
			
		}.start();
	}
	
	/**
	 * Handler bound to the constructing thread's Looper; every message it gets clears importData.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			importData = false;
		};
	};
}
