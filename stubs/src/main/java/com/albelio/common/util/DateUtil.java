// Stand-in for the outside library com.albelio.common (common utilities jar): only the members this project calls.
package com.albelio.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private DateUtil() {
    }

    /**
     * 在给定时间上加若干小时，hours 为 null 时按 0 处理
     */
    public static Date dateAddHours(Date date, Integer hours) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours == null ? 0 : hours);
        return calendar.getTime();
    }

    /**
     * 按给定格式解析日期字符串
     */
    public static Date parseDate(String date, String pattern) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(date.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式错误: " + date + ", 期望格式: " + pattern, e);
        }
    }

    /**
     * 取 yyyy-MM-dd 日期（可带时间部分，只看日期）的后一天，返回 yyyy-MM-dd
     */
    public static String getNextDayToString(String date) {
        if (date == null || date.trim().isEmpty()) {
            return date;
        }
        String day = date.trim();
        if (day.length() > DAY_PATTERN.length()) {
            day = day.substring(0, DAY_PATTERN.length());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(day, DAY_PATTERN));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(DAY_PATTERN).format(calendar.getTime());
    }
}
