package com.do1.minaim.activity.contact.util;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sorts contact rows by their pinyin (or name) in Chinese order.
 */
public class GetPinYin4j {

	public static List<Map<String, Object>> orderByPinyin(List<Map<String, Object>> list, final String key) {
		final Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return collator.compare(String.valueOf(a.get(key)).toLowerCase(Locale.US),
						String.valueOf(b.get(key)).toLowerCase(Locale.US));
			}
		});
		return list;
	}
}
