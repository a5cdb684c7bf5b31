package com.do1.minaim.activity.contact.util;

import com.do1.minaim.activity.contact.ContactActivity;
import com.do1.minaim.apptool.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores changed contacts (from the contact update) in the app's person table, reporting the
 * progress to the contact screen. updateVer is the contact version they bring, saved once all
 * are in.
 */
public class LocalUtil {
	public static String updateVer = "";
	private final ContactActivity activity;

	public LocalUtil(ContactActivity activity) {
		this.activity = activity;
	}

	public void addPerson2App(final List<Map<String, Object>> list) {
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			String userId = String.valueOf(map.get("userId"));
			Map<String, Object> person = new HashMap<String, Object>();
			person.put("userId", userId);
			person.put("nodeId", value(map, "nodeId"));
			person.put("personName", value(map, "personName"));
			person.put("mobile", value(map, "mobile"));
			person.put("shortNo", value(map, "shortMobile"));
			person.put("departName", value(map, "deptName"));
			person.put("orgId", value(map, "orgId"));
			person.put("postName", value(map, "position"));
			person.put("isGroup", "0");
			person.put("pinyin", value(map, "pinyin"));
			person.put("star", value(map, "star"));
			person.put("status", value(map, "status"));
			Constants.dbManager.delPersonByUserId(userId);
			Constants.dbManager.addPersonMap(person);
			final int done = i + 1;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.setDialogimp(done, list.size(), list);
				}
			});
		}
	}

	private static String value(Map<String, Object> map, String key) {
		return map.get(key) == null ? "" : String.valueOf(map.get(key));
	}
}
