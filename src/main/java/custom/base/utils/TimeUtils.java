/*
 * Converts between millisecond timestamps and text in the format the API uses, and turns durations
 * into short display strings. Every call builds its own SimpleDateFormat with Locale.CHINA, so
 * calls share no formatter.
 */
package custom.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 接口收发时间所用的格式
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时长（毫秒）转成显示文字：不足一分钟为秒数，如 "12"；否则为 "1'05"。调用方在后面加秒的记号
     */
    public static String formatTime(int duration) {
        // Adding 500 rounds to the nearest second. For example, 64600 ms gives 65 s, so m=1 and
        // s=5, giving "1'05"; 59600 ms rounds to 60 and shows "1'00".
        int seconds = (duration + 500) / 1000;
        int m = seconds / 60;
        int s = seconds % 60;
        if (m > 0) {
            return m + "'" + (s >= 10 ? ("" + s) : ("0" + s));
        }
        return "" + s;
    }

    /**
     * 时间戳转成 "yyyy-MM-dd HH:mm:ss"，可用 getTimestamp 解析回来
     */
    public static String getTimeStringByTimetamp(long timestamp) {
        return getTimeStringByTimetamp(timestamp, DEFAULT_PATTERN);
    }

    /**
     * 时间戳按 pattern 格式化（"EE" 得到 "周一" 这类中文星期）；时间戳为负或 pattern 无效时为 null
     */
    public static String getTimeStringByTimetamp(long timestamp, String pattern) {
        if (timestamp < 0 || pattern == null) {
            return null;
        }
        try {
            // SimpleDateFormat uses the device's default time zone, so the same timestamp can
            // print differently in different zones.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（也接受只到分钟或只有日期的写法）转成时间戳；无法解析时为 -1
     */
    public static long getTimestamp(String dateTime) {
        if (dateTime == null) {
            return -1;
        }
        // Order matters: parse accepts trailing text, so trying "yyyy-MM-dd" first would accept a
        // full date-time and silently drop its time.
        String[] patterns = {DEFAULT_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateTime.trim()).getTime();
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return -1;
    }
}
