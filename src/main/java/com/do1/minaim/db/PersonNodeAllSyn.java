/*
 * Requests every person-to-department link and stores them. request registers this object for
 * LIST_NODE_PERSON_REF replies and then sends an empty data map. process, also used by
 * processBackground, parses the reply. Only when the code is 0 does it hand the list parsed from
 * "data" to DBManager on a new thread.
 */
package com.do1.minaim.db;

import android.content.Context;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.session.BroadcastManager;
import com.do1.minaim.session.BroadcastProcesser;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;

/**
 * Loads which people belong to which department (LIST_NODE_PERSON_REF, a list of {nodeId,
 * personId, refId}) into PERSON_NODE; DBManager marks it imported.
 */
public class PersonNodeAllSyn implements BroadcastProcesser {
	private Context context;

	public PersonNodeAllSyn() {
	}

	public PersonNodeAllSyn(Context context) {
		this.context = context;
	}

	public void request() {
		// Registration precedes the send so the reply finds this processor.
		BroadcastManager.regProcesser(this);
		Constants.sessionManager.send(getCmdType(), BaseActivity.getCmdId(), "com.do1.minaim.db.PersonNodeAllSyn",
				new HashMap<String, Object>());
	}

	@Override
	public String getCmdType() {
		return ReceiviType.LIST_NODE_PERSON_REF;
	}

	@Override
	public void process(String msg) {
		final ResultObject result = DefaultDataParser.getInstance().parseData(msg);
		// Unlike NodeSyn, only the code is checked; the shape of the list is left to
		// addPersonNode.
		if (!result.isSuccess()) {
			Log.e("人员机构关系为空");
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Constants.dbManager.addPersonNode(result.getListMap());
			}
		}.start();
	}

	@Override
	public void processBackground(String msg) {
		process(msg);
	}
}
