/*
 * Formats epoch-millisecond timestamps with shared static patterns and turns "yyyy-MM-dd HH:mm:ss"
 * strings into relative descriptions. getDatestr picks today, yesterday or month-day wording, then
 * adds the part-of-day word from getTimeDesc and the HH:mm slice of the input.
 */
package cn.com.do1.zxjy.util;

import cn.com.do1.component.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat format_MM_DD_HH_MM = new SimpleDateFormat("MM-dd HH:mm");
	public static SimpleDateFormat format_Y_MM_DD_HH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat format_Y_MM_DD = new SimpleDateFormat("yyyy/MM/dd");

	public static SimpleDateFormat format_H_M = new SimpleDateFormat("HH:mm");

	/**
	 * 时间戳 转 yyyy-MM-dd HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String getYearMouthDayHHMM(long time) {
		Date date = new Date(time);
		return format_Y_MM_DD_HH_MM.format(date);
	}

	/**
	 * 时间戳 转 MM-dd HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String getMouthDayHHMM(long time) {
		Date date = new Date(time);
		return format_MM_DD_HH_MM.format(date);
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 转为 当天/昨天/几月几日 加时段与时分的描述
	 * 
	 * @param time
	 * @return
	 */
	public static String getDatestr(String time) {
		// 判断是否为当天,改为显示时间
		String rs = "";
		if (StringUtils.isEmpty(time)) {
			rs = "";
		} else {
			try {
				String today = sdf.format(new Date());
				// Compares only the yyyy-MM-dd prefix, so the input must start with a
				// ten-character date in that form; any time on today's date takes this branch.
				if (today.substring(0, 10).equals(time.substring(0, 10))) {
					rs = getTimeDesc(time);
					rs = rs + " " + time.substring(11, 16);
				} else {
					Date d1 = sdf.parse(today.substring(0, 10) + " 00:00:00");
					Date d2 = sdf.parse(time);

					// Midnight today minus the input time, truncated to whole days: 15:00
					// yesterday is 9 hours before midnight, giving 0 and the yesterday wording; an
					// earlier day, or a later day, gives a nonzero count and the month-day branch.
					int days = (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));

					if (days == 0) {
						rs = getTimeDesc(time);
						rs = "\u6628\u5929 " + rs + time.substring(11, 16);
					} else {
						rs = getTimeDesc(time);
						// Month and day are parsed as ints to drop leading zeros, so the
						// characters "03" become 3.
						rs = Integer.parseInt(time.substring(5, 7)) + "\u6708" + Integer.parseInt(time.substring(8, 10)) + "\u65e5  " + rs + time.substring(11, 16);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return rs;
	}

	/**
	 * 根据时间判断凌晨、上午、下午、晚上
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeDesc(String time) {
		// The hour comes from characters 11-13 of the yyyy-MM-dd HH:mm:ss form; hours 0-5, 6-11,
		// 12-17 and 18-23 select the four words.
		int h = Integer.parseInt(time.substring(11, 13));
		String rs = "";
		if (h < 6) {
			// 凌晨
			rs = "\u51cc\u6668";
		} else if (h >= 6 && h < 12) {
			// 上午
			rs = "\u4e0a\u5348";
		} else if (h >= 12 && h < 18) {
			// 下午
			rs = "\u4e0b\u5348";
		} else {
			// 晚上
			rs = "\u665a\u4e0a";
		}
		return rs;
	}

	/**
	 * 获取yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getNewDate() {
		return sdf.format(new Date());
	}

	/**
	 * 获取时分区间 HH:mm-HH:mm
	 * 
	 * @param start
	 * @param to
	 * @return
	 */
	public static String getHourTime_From_to(long start, long to) {
		Date startdDate = new Date(start);
		Date todDate = new Date(to);
		return format_H_M.format(startdDate) + "-" + format_H_M.format(todDate);
	}

	/**
	 * 时间戳 转 yyyy/MM/dd
	 * 
	 * @param time
	 * @return
	 */
	public static String getYearMouthDay(long time) {
		Date date = new Date(time);
		return format_Y_MM_DD.format(date);
	}
}
