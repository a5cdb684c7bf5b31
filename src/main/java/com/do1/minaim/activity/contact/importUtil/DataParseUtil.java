package com.do1.minaim.activity.contact.importUtil;

import android.content.Context;

import cn.com.do1.dqdp.android.common.ContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contact rows of the server as the phone's address-book entries (name, department, position,
 * mobile, short number, e-mail).
 */
public class DataParseUtil {
	private final Context context;

	public DataParseUtil(Context context) {
		this.context = context;
	}

	public List<ContactInfo> setMap2Info(List<Map<String, Object>> list) {
		List<ContactInfo> infos = new ArrayList<ContactInfo>();
		for (Map<String, Object> map : list) {
			ContactInfo info = new ContactInfo(value(map, "personName"));
			info.setDeptName(value(map, "deptName"));
			info.setPosition(value(map, "position"));
			info.setShortMobile(value(map, "shortMobile"));
			ContactInfo.PhoneInfo phone = new ContactInfo.PhoneInfo();
			phone.number = value(map, "mobile");
			info.getPhoneList().add(phone);
			ContactInfo.EmailInfo email = new ContactInfo.EmailInfo();
			email.email = value(map, "email");
			info.getEmail().add(email);
			infos.add(info);
		}
		return infos;
	}

	private static String value(Map<String, Object> map, String key) {
		return map.get(key) == null ? "" : String.valueOf(map.get(key));
	}
}
