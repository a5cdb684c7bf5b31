/*
 * Requests the whole organisation tree and stores the reply. synNodeFromServer registers this
 * object with BroadcastManager, then sends LIST_ALL_NODE with wholeOrg=true. The reply reaches
 * process, or processBackground, which does the same. There it is parsed, and a successful "nodes"
 * array is written by DBManager on a new thread, after which the import flag is set.
 */
package com.do1.minaim.db;

import android.content.Context;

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
 * Loads the organisation tree (LIST_ALL_NODE, reply "nodes") into TB_IM_NODE and marks it
 * imported.
 */
public class NodeSyn implements BroadcastProcesser {
	private Context context;

	public NodeSyn() {
	}

	public NodeSyn(Context context) {
		this.context = context;
	}

	public void synNodeFromServer() {
		// Registration comes before sending so a fast reply is not missed.
		BroadcastManager.regProcesser(this);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("wholeOrg", true);
		Constants.sessionManager.send(getCmdType(), BaseActivity.getCmdId(), "com.do1.minaim.db.NodeSyn", dataMap);
	}

	@Override
	public String getCmdType() {
		return ReceiviType.LIST_ALL_NODE;
	}

	@Override
	public void process(String msg) {
		save(DefaultDataParser.getInstance().parseData(msg));
	}

	@Override
	public void processBackground(String msg) {
		process(msg);
	}

	private void save(final ResultObject result) {
		// A failed reply, or "nodes" missing or not an array, only logs; the table and the flag
		// stay as they were.
		if (!result.isSuccess() || !(result.getDataMap().get("nodes") instanceof JSONArray)) {
			Log.e("机构数据为空");
			return;
		}
		// The bulk insert runs off the caller's thread; the flag is written on that same thread
		// after the insert.
		new Thread() {
			@Override
			public void run() {
				Constants.dbManager.addNodeList((JSONArray) result.getDataMap().get("nodes"));
				Constants.sharedProxy.putString(ShareType.IMPORT_TB_IM_NODE_STATUS, "1");
				Constants.sharedProxy.commit();
			}
		}.start();
	}
}
