/*
 * Asks the server for the current contact and node version numbers and stores them in shared
 * preferences. getContactVerson registers this object with BroadcastManager and then sends a
 * GET_CONTACT_VERSION request. The reply comes back through process, which parses it and passes it
 * through response to getVersion. getVersion runs on a new thread, stores the version the client
 * last had and the server's new version, and passes both to a ContactBaseActivity context.
 */
package com.do1.minaim.db;

import android.content.Context;

import com.do1.minaim.activity.contact.ContactBaseActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.session.BroadcastManager;
import com.do1.minaim.session.BroadcastProcesser;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取通讯录版本号
 */
public class GetContactVersion implements BroadcastProcesser{

	private Context context;
	public GetContactVersion(Context context) {
		this.context = context;
	}

	public void getContactVerson() {
		// Registration comes before the send so the reply for this command type can be routed to
		// process.
		BroadcastManager.regProcesser(this);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Constants.sessionManager.send(getCmdType(),
				BaseActivity.getCmdId(),
				"com.do1.minaim.db.GetContactVersion", dataMap);
	}

	@Override
	public void process(String msg) {
		ResultObject result = DefaultDataParser.getInstance().parseData(msg);
		response(0, result);
	}

	@Override
	public String getCmdType() {
		return ReceiviType.GET_CONTACT_VERSION;
	}

	@Override
	public void processBackground(String msg) {
	}
	
	public void response( int requestCode, final ResultObject result){
		getVersion(result);
	}

	public void getVersion(final ResultObject result){
		new Thread(){
			@Override
			public void run() {
				if(result !=null && result.getDataMap() !=null 
						&& !ValidUtil.isNullOrEmpty(result.getDataMap().get("version")+"") 
						&& ValidUtil.isNumeric(result.getDataMap().get("version")+"")){
					// The checks above ensure "version" is present and numeric before this cast.
					int newContactVersion = (Integer) result.getDataMap().get("version"); 
					// The stored versions are those of the last import; absent, the first import
					// (which asks this as it starts) takes the server's present ones.
					int oldContactVerson = Integer.parseInt(
							Constants.sharedProxy.getString(
									ShareType.CONTACT_VERSON, "" + newContactVersion));
					
					// nodeChangeVersion is not checked by the condition above, only cast.
					int newNodeVersion = (Integer) result.getDataMap().get("nodeChangeVersion"); 
					int oldNodeVerson = Integer.parseInt(
							Constants.sharedProxy.getString(
									ShareType.NODE_VERSON, "" + newNodeVersion));
					// Writes back the old values so that a first run, with nothing stored, saves
					// the server value as both base and top. For example, with nothing stored and
					// server 5, both keys become "5"; with "3" stored, CONTACT_VERSON stays "3"
					// and the TOP key becomes "5".
					Constants.sharedProxy.putString(ShareType.CONTACT_VERSON, "" + oldContactVerson);
					Constants.sharedProxy.putString(ShareType.CONTACT_VERSON_TOP, "" + newContactVersion);
					Constants.sharedProxy.putString(ShareType.NODE_VERSON, "" + oldNodeVerson);
					Constants.sharedProxy.putString(ShareType.NODE_VERSON_TOP, "" + newNodeVersion);
					Constants.sharedProxy.commit();
					// The tip is shown only when this was started from a ContactBaseActivity. The
					// call is made from this worker thread.
					if (context instanceof ContactBaseActivity) {
						((ContactBaseActivity) context).showTipsLayout(newContactVersion, oldContactVerson);
					}
				}else{
					// Reached when the result, its map or "version" is missing or not numeric;
					// nothing is stored.
					Log.e( "返回版本信息为空");
				}
			}

		}.start();
	}
	
}
