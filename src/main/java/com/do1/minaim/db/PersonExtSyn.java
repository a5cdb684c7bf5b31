/*
 * Copies person extension records from the server into the local database, one page of 1000 rows
 * per request. synPersonExtFromServer reads the page to request from shared preferences and sends
 * it. Each reply is handled on a new thread: a page not yet recorded as imported goes to
 * Constants.dbManager.addPersonExtList. The thread then either saves and requests the next page or
 * marks the import finished. The static importData flag is true while a reply is handled, and the
 * handler clears it at the end of the run or after thirty minutes.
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
 * 从服务端分页同步人员扩展信息到本地
 *并递归进行分页请求
 */
public class PersonExtSyn implements BroadcastProcesser{
	
	private Context context;
	public static int perc = 0;
	/**
	 * Static, so it is shared by every instance.
	 */
	public static boolean importData = false;
	public static boolean requsetImportData = false;
	/**
	 * The page this instance last requested; response compares it with the server's page count.
	 */
	public Integer currentPage = 1;
	
	public PersonExtSyn(Context context) {
		this.context = context;
	}

	public void synPersonExtFromServer() {
		BroadcastManager.regProcesser(this);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// A stored -1 (the default) means no page was saved, so the request starts from page 1;
		// otherwise it resumes at the saved page.
		currentPage = Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_EXT_CURRENTPAGE, -1);
		if(Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_EXT_CURRENTPAGE, -1) == -1)
			currentPage = 1;
		Log.d("当前请求的页数====================="+currentPage);
		dataMap.put("currentPage", currentPage);
		dataMap.put("pageRows", 1000);
		Constants.sessionManager.send(getCmdType(),
				BaseActivity.getCmdId(),
				"com.do1.minaim.db.PersonSynExt", dataMap);
	}

	@Override
	public void process(String msg) {
		ResultObject result = DefaultDataParser.getInstance().parseData(msg);
		response(0, result);
	}

	@Override
	public String getCmdType() {
		return ReceiviType.LIST_ALL_PERSON_EXT;
	}

	@Override
	public void processBackground(String msg) {
	}
	
	public void response( int requestCode, final ResultObject result){
		new Thread(){
			@Override
			public void run() {
				importData = true;
				// 1 * 30 * 60 * 1000 = 1,800,000 ms, so importData is cleared after thirty minutes
				// even if this run never reaches its end.
				handler.sendEmptyMessageDelayed(0, 1 * 30 * 60 * 1000);
				JSONArray mapList = (JSONArray) result.getDataMap().get("pageData");
				
				// Skips a page at or below the last imported one. With IMPORT_PERSON_EXT_PAGE at
				// 3, a reply for page 3 is not inserted again.
				if((Integer)result.getDataMap().get("currentPage") <= Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_EXT_PAGE, 0)){
					//分页记录已经导入过
				}else{
					Log.e("已导入完成的页数"+Constants.sharedProxy.getInt(ShareType.IMPORT_PERSON_EXT_PAGE, 0)+"正在导入的页数："+(Integer)result.getDataMap().get("currentPage") );
					//导入数据
					Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_EXT_PAGE, (Integer)result.getDataMap().get("currentPage"));
					Constants.sharedProxy.commit();
					Constants.dbManager.addPersonExtList(mapList);
					
					Constants.sharedProxy.commit(); 
					
					Log.e("已执行完一次人员导入，人数："+mapList.length());
				}
				
				//判断是否走到最后一页
				int maxPage = (Integer) result.getDataMap().get("totalPages");
				// Uses the locally requested page, not the one in the reply. With totalPages 4 and
				// currentPage 2, page 3 is saved and requested next.
				if(maxPage > currentPage){
					 //保存已执行此次的分页信息，下次进入时会优先执行下一页
					currentPage++;
					Constants.sharedProxy.putInt(ShareType.IMPORT_PERSON_EXT_CURRENTPAGE, currentPage);
					Constants.sharedProxy.commit();
					importData = false;
					// The next request is sent from this worker thread and reads back the page
					// just saved.
					synPersonExtFromServer();
				}else{
					// "1" in IMPORT_PERSON_EXT_STATUS marks the whole import as finished.
					Constants.sharedProxy.putString(ShareType.IMPORT_PERSON_EXT_STATUS, "1");
					Constants.sharedProxy.commit();
					importData = false;
					handler.sendEmptyMessage(0);
				}
			}

			
		}.start();
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * handleMessage runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			importData = false;
		};
	};
}
