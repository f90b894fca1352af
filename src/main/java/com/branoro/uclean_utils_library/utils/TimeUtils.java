package com.branoro.uclean_utils_library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式转换
 */
public class TimeUtils {

    private static volatile TimeUtils timeUtils;

    public static TimeUtils getInstance() {
        if (timeUtils == null) {
            synchronized (TimeUtils.class) {
                if (timeUtils == null) {
                    timeUtils = new TimeUtils();
                }
            }
        }
        return timeUtils;
    }

    /**
     * 把按本机时区解析出来的UTC时间（无时区的服务端时间串）转成北京时间
     *
     * @param date      服务端UTC时间串按本机时区解析得到的Date
     * @param separator 日期分隔符，如 "." 得到 "2023.08.16 18:30:00"
     */
    public String utcTimeToBeijingTime(Date date, String separator) {
        // Undo the device-zone parse so the wall-clock fields are read as UTC.
        long utcMillis = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(utcMillis));
    }

    /**
     * @param seconds Unix时间戳（秒）的字符串
     * @param pattern 输出格式，如 "yyyy.MM.dd"
     */
    public String TimeStamp2Date(String seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
