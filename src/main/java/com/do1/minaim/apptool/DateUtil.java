/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps into list labels built from a time-of-day word taken from
 * string resources through Constants.instance. Today gives that word plus HH:mm, and yesterday
 * prefixes the yesterday string. Older dates lead with month and day in Chinese locales, or
 * day/month otherwise.
 */
package com.do1.minaim.apptool;

import com.do1.minaim.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static String getDatestr(String date) {
		String rs = "";
		if (ValidUtil.isNullOrEmpty(date))
			return rs;

		try {
			String nowStr = sdf.format(new Date());
			// Same calendar day when the first ten characters, the date part, match.
			if (nowStr.substring(0, 10).equals(date.substring(0, 10)))// 今天
			{
				rs = getTimeDesc(date);
				rs = rs + " " + date.substring(11, 16);
			} else {
				// 与今天零点相差的天数
				Date now = sdf.parse(nowStr.substring(0, 10) + " 00:00:00");
				Date d = sdf.parse(date);
				long l = now.getTime() - d.getTime();
				// Whole days from the timestamp to today's midnight. Yesterday 15:00 is 9 hours
				// back, giving 0 and "yesterday". Two days back at 23:00 is 25 hours back, giving
				// 1 and a full date.
				int day = (int) (l / (24 * 60 * 60 * 1000));
				if (day == 0)// 昨天
				{
					String desc = getTimeDesc(date);
					rs = Constants.instance.getString(R.string.yesterday) + " " + desc
							+ date.substring(11, 16);
				} else {
					rs = getTimeDesc(date);

					// Month "03" and day "05" give "3月5日" here and "5/3" in the other branch; the
					// parses drop leading zeros.
					if (isZh()) {
						rs = Integer.parseInt(date.substring(5, 7)) + "月"
								+ Integer.parseInt(date.substring(8, 10))
								+ "日  " + rs + date.substring(11, 16);
					} else {
						rs = Integer.parseInt(date.substring(8, 10)) + "/"
								+ Integer.parseInt(date.substring(5, 7)) +"   " + rs + date.substring(11, 16);
					}
				}
			}
		} catch (Exception ex) {
			// Short or unparsable input lands here and returns whatever rs held, usually "".
			ex.printStackTrace();
		}

		return rs;
	}

	private static boolean isZh() {
		Locale locale = Constants.instance.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	public static String getTimeDesc(String str) {
		int hour = Integer.parseInt(str.substring(11, 13));
		String desc = "";
		// Hours 0–5, 6–11, 12–17 and 18–23 each pick their own resource string.
		if (hour < 6)
			desc = Constants.instance.getString(R.string.morning);
		else if (hour >= 6 && hour < 12)
			desc = Constants.instance.getString(R.string.AM);
		else if (hour >= 12 && hour < 18)
			desc = Constants.instance.getString(R.string.PM);
		else
			desc = Constants.instance.getString(R.string.ninght);
		return desc;
	}

	public static String getNewDate() {
		return sdf.format(new Date());
	}
}
