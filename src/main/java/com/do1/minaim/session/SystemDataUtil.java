package com.do1.minaim.session;

import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.parent.callback.ResultObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Turns a SYSTEM push (targetModule, targetFunction, notifyId, notifyData) into a received chat
 * line: a SYSTEM message from the person the notice is about (notifyData senderId, senderName)
 * in the one-to-one chat with them, whose text is notifyData "content" (else the push's desc).
 */
public class SystemDataUtil {
	private static final SystemDataUtil instance = new SystemDataUtil();

	public static SystemDataUtil getInstance() {
		return instance;
	}

	public String getResultObject(ResultObject result) {
		try {
			Object notifyData = result.getDataMap().get("notifyData");
			// Without notifyData every field falls back: the sender ids are empty and the text is
			// the push's desc.
			JSONObject notify = notifyData == null ? new JSONObject() : new JSONObject(notifyData.toString());
			JSONObject sender = new JSONObject();
			sender.put("userId", notify.optString("senderId"));
			sender.put("personName", notify.optString("senderName"));
			// "0" puts the notice in a one-to-one chat.
			sender.put("fromGroup", "0");
			JSONObject summary = new JSONObject();
			summary.put("content", notify.optString("content", result.getDesc()));
			summary.put("complete", true);
			JSONObject data = new JSONObject();
			// A missing notifyId becomes the text "null".
			data.put("msgId", String.valueOf(result.getDataMap().get("notifyId")));
			data.put("chatId", "");
			// The notice's sendTime, otherwise the current time in the same format.
			data.put("sendTime", notify.optString("sendTime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			data.put("msgType", MessageType.TYPE_SYSTEM);
			data.put("needReceipt", "0");
			data.put("sender", sender);
			data.put("msgSummary", summary);
			JSONObject line = new JSONObject();
			// Shaped as a successful TEXTMSG reply, so it is read like any received line.
			line.put("cmdType", ReceiviType.TEXTMSG);
			line.put("code", 0);
			line.put("data", data);
			return line.toString();
		} catch (Exception e) {
			// Any failure gives "{}", which carries no cmdType.
			return "{}";
		}
	}
}
