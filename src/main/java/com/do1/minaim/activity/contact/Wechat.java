package com.do1.minaim.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.Chat2Activity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The people chosen for a new chat (idlist, the user first once addMyself ran) and the chosen
 * departments, whose people come from the server (LIST_NODE_PERSON) and join or leave the choice.
 */
public class Wechat {
	public static List<Map<String, Object>> idlist = new ArrayList<Map<String, Object>>();
	private static List<String> nodes = new ArrayList<String>();
	/** The next clear() of the contact chooser keeps the choice (it was filled for it). */
	public static boolean skipClearOnce = false;
	/** The department requests waiting for their people: cmdId to 0 (add) or 1 (remove). */
	private static Map<Integer, Integer> pending = new ConcurrentHashMap<Integer, Integer>();

	public static void clear() {
		idlist.clear();
		nodes.clear();
	}

	public static int getCount() {
		return idlist.size();
	}

	public static void addMyself() {
		if (!isExistUserId(BaseActivity.uservo.userId)) {
			idlist.add(0, person(BaseActivity.uservo.userId, BaseActivity.uservo.personName,
					BaseActivity.uservo.mobile, BaseActivity.uservo.shortMobile, BaseActivity.uservo.email,
					BaseActivity.uservo.deptName, BaseActivity.uservo.position));
		}
	}

	private static Map<String, Object> person(String userId, String personName, String mobile, String shortMobile,
			String email, String deptName, String position) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("personName", personName);
		map.put("mobile", mobile);
		map.put("shortMobile", shortMobile);
		map.put("email", email);
		map.put("deptName", deptName);
		map.put("position", position);
		return map;
	}

	public static void addUserId(String userId, String personName, String mobile, String shortMobile, String email,
			String deptName, String position) {
		if (!isExistUserId(userId)) {
			idlist.add(person(userId, personName, mobile, shortMobile, email, deptName, position));
		}
	}

	public static void removeUserId(String userId) {
		for (int i = idlist.size() - 1; i >= 0; i--) {
			if (String.valueOf(idlist.get(i).get("userId")).equals(userId)) {
				idlist.remove(i);
			}
		}
	}

	public static boolean isExistUserId(String userId) {
		for (Map<String, Object> map : idlist) {
			if (String.valueOf(map.get("userId")).equals(userId)) {
				return true;
			}
		}
		return false;
	}

	public static void addNode(String nodeId) {
		if (!nodes.contains(nodeId)) {
			nodes.add(nodeId);
		}
	}

	public static void removeNode(String nodeId) {
		nodes.remove(nodeId);
	}

	public static boolean isExistNode(String nodeId) {
		return nodes.contains(nodeId);
	}

	/**
	 * Asks for the people of a department; their reply adds them to the choice (op 0) or takes
	 * them out (op 1).
	 */
	public static void request(String nodeId, String nodeType, boolean wholeOrg, int op) {
		int cmdId = BaseActivity.getCmdId();
		pending.put(cmdId, op);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("nodeId", nodeId);
		dataMap.put("nodeType", nodeType);
		dataMap.put("wholeOrg", wholeOrg);
		Constants.sessionManager.send(ReceiviType.LIST_NODE_PERSON, cmdId, BroadcastType.Wechat, dataMap);
	}

	public static void response(int requestId, final ResultObject result) {
		final Integer op = pending.remove(requestId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (op != null && result.isSuccess()) {
					for (Map<String, Object> map : result.getListMap()) {
						String userId = String.valueOf(map.get("userId"));
						if (op == 0) {
							addUserId(userId, "" + map.get("personName"), "" + map.get("mobile"), "" + map.get("shortMobile"),
									"" + map.get("email"), "" + map.get("deptName"), "" + map.get("position"));
						} else if (!userId.equals(BaseActivity.uservo.userId)) {
							removeUserId(userId);
						}
					}
				}
				ChooseContactActivity activity = chooser();
				if (activity != null) {
					activity.updateUI();
					activity.flashView();
				}
			}
		});
	}

	private static ChooseContactActivity chooser() {
		ChooseContactActivity activity = Constants.mAppManager.getActivity(ChooseContactActivity.class);
		return activity != null ? activity : Constants.mAppManager.getActivity(ContactActivity.class);
	}

	/** The rows of the list with "isExist" "1" where the person or department is chosen. */
	public static List<Map<String, Object>> getChooseList(List<Map<String, Object>> list) {
		for (Map<String, Object> map : list) {
			String userId = "" + map.get("userId");
			boolean chosen = isExistUserId(userId) || isExistNode("" + map.get("nodeId"));
			map.put("isExist", chosen ? "1" : "0");
		}
		return list;
	}

	/** The userIds of the chosen people, for a new group's members. */
	public static List<String> getChatIds() {
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> map : idlist) {
			ids.add(String.valueOf(map.get("userId")));
		}
		return ids;
	}

	/**
	 * The chosen people that the member list lacks ({userId, personName}); with addToList they also
	 * join the member list.
	 */
	public static JSONArray changePersonList(List<Map<String, Object>> personList, boolean addToList) {
		JSONArray added = new JSONArray();
		for (Map<String, Object> chosen : new ArrayList<Map<String, Object>>(idlist)) {
			String userId = String.valueOf(chosen.get("userId"));
			boolean member = false;
			for (Map<String, Object> map : personList) {
				if (userId.equals(String.valueOf(map.get("userId")))) {
					member = true;
				}
			}
			if (!member) {
				Map<String, Object> person = new HashMap<String, Object>();
				person.put("userId", userId);
				person.put("personName", chosen.get("personName"));
				added.put(new JSONObject(person));
				if (addToList) {
					personList.add(chosen);
				}
			}
		}
		return added;
	}

	/**
	 * Starts a chat with the chosen people: one person opens the chat with them, more create a
	 * group (CREATE_GROUP, reply to the broadcast type given). False when nobody is chosen.
	 */
	public static boolean startChat(Context context, String broadcastType) {
		if (getCount() <= 1) {
			return false;
		}
		if (getCount() == 2) {
			Map<String, Object> other = idlist.get(1);
			String targetId = String.valueOf(other.get("userId"));
			Intent intent = new Intent(context, Chat2Activity.class);
			intent.putExtra("chatId", BaseActivity.createChatId(targetId));
			intent.putExtra("targetId", targetId);
			intent.putExtra("name", String.valueOf(other.get("personName")));
			intent.putExtra("isGroupChat", "0");
			context.startActivity(intent);
			return true;
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("groupName", context.getString(R.string.group_not_named));
		dataMap.put("adminId", BaseActivity.uservo.userId);
		dataMap.put("remark", "");
		dataMap.put("members", getChatIds());
		Constants.sessionManager.send(ReceiviType.CREATE_GROUP, BaseActivity.getCmdId(), broadcastType, dataMap);
		return true;
	}
}
