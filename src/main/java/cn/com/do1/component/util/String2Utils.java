package cn.com.do1.component.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers of the post lists and the crash mail.
 */
public class String2Utils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A post time "yyyy-MM-dd HH:mm[:ss]" as the lists show it: 刚刚, N分钟前, N小时前 on the same
     * day, 昨天 / 前天, N天前 within ten days, else the date. Text it can't read is returned as is.
     */
    public static String friendly_time(String time) {
        if (isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // Text over 16 characters, the length of "yyyy-MM-dd HH:mm", is read with seconds.
            date = new SimpleDateFormat(time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm",
                    Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        long minutes = (now.getTimeInMillis() - date.getTime()) / 60000;
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // This counts calendar days, not 24-hour spans: from 23:50 to 00:10 the next day is 昨天,
        // not 20 minutes.
        int days = dayNumber(now) - dayNumber(then);
        if (days == 0) {
            // A time later the same day gives 刚刚; a time on a later day gives the date.
            if (minutes < 1) {
                return "刚刚";
            }
            if (minutes < 60) {
                return minutes + "分钟前";
            }
            return (minutes / 60) + "小时前";
        }
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        if (days > 2 && days <= 10) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static int dayNumber(Calendar c) {
        // Adds the zone and daylight offsets, so days turn over at local midnight, not UTC.
        return (int) ((c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET))
                / (24L * 3600 * 1000));
    }

    /**
     * Reads the whole stream as UTF-8 text.
     */
    public static String toConvertString(InputStream is) throws IOException {
        // Doesn't close is; the caller does.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int len; (len = is.read(buf)) != -1;) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }
}
