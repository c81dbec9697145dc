/*
 * Collects static helpers that format, parse, shift and compare java.util.Date values and date
 * strings, using SimpleDateFormat, Calendar, commons-lang3 and java.time. Formatting funnels
 * through dateToString, which maps a null date to null. Parsing funnels through parseDate, which
 * trims, parses non-leniently and returns null on blank or malformed text instead of throwing.
 * parseAny adds a search over several patterns on top of parseDate and backs the methods that take
 * a date string of unknown shape. Conversions between Date and LocalDate use the system default
 * time zone, and formatters are created per call rather than shared.
 */
package com.tormeria.onlineoutpatient.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期工具：格式化、解析、加减与区间计算。
 * 简单格式 yyyy-MM-dd，完整格式 yyyy-MM-dd HH:mm:ss；解析失败的 "NoTry" 之外的方法返回 null。
 */
public final class DateUtils {

    /**
     * parseAny matches the input length against these pattern strings; FULL_PATTERN, for example,
     * is 19 characters, like its formatted output.
     */
    public static final String SIMPLE_PATTERN = "yyyy-MM-dd";
    public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String SIMPLE_NO_SEP_PATTERN = "yyyyMMdd";
    public static final String FULL_NO_SEP_PATTERN = "yyyyMMddHHmmss";
    public static final String HOUR_MINUTE_PATTERN = "HH:mm";
    public static final String TIME_PATTERN = "HH:mm:ss";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) maps to index 0.
     */
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtils() {
    }

    // ------------------------------------------------------------------ 格式化

    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A fresh SimpleDateFormat per call; an invalid pattern throws IllegalArgumentException
        // from the constructor.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * yyyy-MM-dd
     */
    public static String dateToSimpleString(Date date) {
        return dateToString(date, SIMPLE_PATTERN);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String dateToFullString(Date date) {
        return dateToString(date, FULL_PATTERN);
    }

    /**
     * yyyyMMdd
     */
    public static String getDateformat(Date date) {
        return dateToString(date, SIMPLE_NO_SEP_PATTERN);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateToString() {
        return dateToFullString(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTimeString() {
        return dateToFullString(new Date());
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentDateSimpleToString() {
        return dateToSimpleString(new Date());
    }

    /**
     * 当前日期 yyyyMMdd
     */
    public static String getCurrentDateSimpleNoSpeToString() {
        return dateToString(new Date(), SIMPLE_NO_SEP_PATTERN);
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getDateStr() {
        return getCurrentDateSimpleToString();
    }

    /**
     * 取日期字符串（可带时间）的日期部分 yyyy-MM-dd
     */
    public static String getDateStr(String dateTime) {
        Date date = parseAny(dateTime);
        // Unparseable text is returned unchanged rather than null, so "abc" stays "abc" while a
        // yyyy-MM-dd HH:mm:ss string becomes its yyyy-MM-dd part.
        return date == null ? dateTime : dateToSimpleString(date);
    }

    /**
     * 取日期字符串（可带时间）的日期部分 yyyy-MM-dd
     */
    public static String getDate(String dateTime) {
        return getDateStr(dateTime);
    }

    /**
     * 当前时刻 HH:mm:ss
     */
    public static String getCurrentTime() {
        return dateToString(new Date(), TIME_PATTERN);
    }

    /**
     * 当前时刻 HH:mm
     */
    public static String getHourAndSecond() {
        return dateToString(new Date(), HOUR_MINUTE_PATTERN);
    }

    /**
     * 当前时间
     */
    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * 当前时间
     */
    public static Date getCurrentDateTo() {
        return new Date();
    }

    /**
     * 当前时间
     */
    public static Date getNowDate() {
        return new Date();
    }

    /**
     * 秒级时间戳转 yyyy-MM-dd HH:mm:ss
     */
    public static String secondToDateTime(Long seconds) {
        if (seconds == null) {
            return null;
        }
        // Multiplying by 1000L keeps the arithmetic in long, so large second counts do not
        // overflow.
        return dateToFullString(new Date(seconds * 1000L));
    }

    /**
     * 秒数转 HH:mm:ss 时长
     */
    public static String tosecondString(Object seconds) {
        if (seconds == null || StringUtils.isBlank(seconds.toString())) {
            return "00:00:00";
        }
        // Going through BigDecimal accepts decimal strings such as "90.7", truncated to 90. For
        // example, 3725 gives 01:02:05; hours are not capped, so 90000 gives 25:00:00.
        long total = new java.math.BigDecimal(seconds.toString().trim()).longValue();
        return String.format("%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
    }

    /**
     * 分钟数转 "x天x小时x分钟"，为 0 的单位省略
     */
    public static String toDayHourMinuteString(Integer minutes) {
        // Null, zero and negative values all give "0分钟".
        if (minutes == null || minutes <= 0) {
            return "0分钟";
        }
        // For 1505 minutes, 1505 / 1440 = 1 day, the remaining 65 give 1 hour, and 1505 % 60 = 5,
        // so the result is "1天1小时5分钟". 1440 gives just "1天" because zero units are skipped.
        int days = minutes / (24 * 60);
        int hours = (minutes % (24 * 60)) / 60;
        int mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (mins > 0) {
            sb.append(mins).append("分钟");
        }
        return sb.toString();
    }

    /**
     * 分钟数转 "x小时x分钟"
     */
    public static String formatTime(int minutes) {
        if (minutes <= 0) {
            return "0分钟";
        }
        // Hours are not folded into days: 1505 gives "25小时5分钟".
        int hours = minutes / 60;
        int mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (mins > 0) {
            sb.append(mins).append("分钟");
        }
        return sb.toString();
    }

    /**
     * 日期所在的星期，如 "星期一"
     */
    public static String getForWeek(String date) {
        Date d = parseAny(date);
        return d == null ? null : getForWeek(d);
    }

    public static String getForWeek(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ------------------------------------------------------------------ 解析

    public static Date parseDate(String str, String pattern) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over. parse still stops after a valid prefix and ignores the rest, which lets
            // the second pass of parseAny match longer strings.
            format.setLenient(false);
            return format.parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按 pattern 解析，格式不对时抛出 ParseException
     */
    public static Date strToDate(String str, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        // Null becomes the empty string, so missing input surfaces as a ParseException.
        return format.parse(str == null ? "" : str.trim());
    }

    public static Date stringToDate(String str, String pattern) {
        return parseDate(str, pattern);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static Date stringToFullDate(String str) {
        return parseDate(str, FULL_PATTERN);
    }

    /**
     * yyyy-MM-dd HH:mm:ss；只有日期时按当天零点
     */
    public static Date stringToFullDateUtil(String str) {
        Date date = parseDate(str, FULL_PATTERN);
        // A date-only string fails the full pattern and is retried as yyyy-MM-dd, which gives
        // midnight of that day.
        return date != null ? date : parseDate(str, SIMPLE_PATTERN);
    }

    /**
     * yyyy-MM-dd（带时间的字符串只取日期部分）
     */
    public static Date stringToSimpleDate(String str) {
        // Only the first 10 characters are kept, so a full timestamp parses as its date; shorter
        // input is parsed as is.
        if (str != null && str.length() > 10) {
            str = str.substring(0, 10);
        }
        return parseDate(str, SIMPLE_PATTERN);
    }

    /**
     * yyyy-MM-dd，格式不对时抛出 IllegalArgumentException
     */
    public static Date strToDateNoTry(String str) {
        Date date = stringToSimpleDate(str);
        if (date == null) {
            throw new IllegalArgumentException("日期格式应为 yyyy-MM-dd: " + str);
        }
        return date;
    }

    /**
     * HH:mm（当天无关的时刻，按 1970-01-01 解析），格式不对时抛出 IllegalArgumentException
     */
    public static Date strToDateNoTryForMinute(String str) {
        // HH:mm is tried first and input with seconds is retried as HH:mm:ss. Either way the date
        // part is the epoch day in the default zone, so only differences between two such values
        // carry meaning.
        Date date = parseDate(str, HOUR_MINUTE_PATTERN);
        if (date == null) {
            date = parseDate(str, TIME_PATTERN);
        }
        if (date == null) {
            throw new IllegalArgumentException("时刻格式应为 HH:mm: " + str);
        }
        return date;
    }

    /**
     * 日期（yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss）的毫秒时间戳；空串或无法解析时为 0
     */
    public static long strToDateLong(String str) {
        Date date = parseAny(str);
        // 0 serves as the failure value, so callers must read 0 as "no date".
        return date == null ? 0L : date.getTime();
    }

    /**
     * 日期时间字符串的毫秒时间戳；空串或无法解析时为 0
     */
    public static long StringTolong(String str) {
        return strToDateLong(str);
    }

    /**
     * 依次按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd、yyyyMMddHHmmss、yyyyMMdd 解析
     */
    private static Date parseAny(String str) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        String s = str.trim();
        // Longer patterns come first so that, in the second pass, a full timestamp is not taken by
        // the shorter yyyy-MM-dd prefix.
        String[] patterns = {FULL_PATTERN, MINUTE_PATTERN, SIMPLE_PATTERN, FULL_NO_SEP_PATTERN, SIMPLE_NO_SEP_PATTERN};
        for (String p : patterns) {
            // The first pass only tries patterns whose length equals the input's: a 16-character
            // string goes to yyyy-MM-dd HH:mm and an 8-character one to yyyyMMdd.
            if (s.length() == p.length()) {
                Date d = parseDate(s, p);
                if (d != null) {
                    return d;
                }
            }
        }
        // The second pass tries every pattern regardless of length, accepting strings with extra
        // text after a matching prefix, such as a seconds fraction.
        for (String p : patterns) {
            Date d = parseDate(s, p);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * 截去时分秒
     */
    public static Date dateToDateAsFormat(Date date) {
        if (date == null) {
            return null;
        }
        // Truncating to Calendar.DATE clears hours, minutes, seconds and milliseconds in the
        // default zone.
        return org.apache.commons.lang3.time.DateUtils.truncate(date, Calendar.DATE);
    }

    /**
     * 把日期的时、分、秒设为给定值（毫秒清零）
     */
    public static Date setPrecise(Date date, int hour, int minute, int second) {
        // Precondition: date is non-null, since it goes straight to Calendar.setTime.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    // ------------------------------------------------------------------ 加减

    public static Date dateAddMinutes(Date date, int minutes) {
        // Null in gives null out; the commons-lang3 add helpers return a new Date and leave the
        // argument unchanged.
        return date == null ? null : org.apache.commons.lang3.time.DateUtils.addMinutes(date, minutes);
    }

    public static Date dateAddHours(Date date, int hours) {
        return date == null ? null : org.apache.commons.lang3.time.DateUtils.addHours(date, hours);
    }

    public static Date dateAddDays(Date date, int days) {
        return date == null ? null : org.apache.commons.lang3.time.DateUtils.addDays(date, days);
    }

    public static Date addDays(Date date, int days) {
        return dateAddDays(date, days);
    }

    public static Date getDateAfter(Date date, int days) {
        return dateAddDays(date, days);
    }

    public static Date getDateBefore(Date date, int days) {
        // Negating days reuses dateAddDays, so getDateBefore(d, 3) equals getDateAfter(d, -3).
        return dateAddDays(date, -days);
    }

    /**
     * 今天之后 days 天的日期（零点）
     */
    public static Date getAfterCurrentDay(int days) {
        // Truncating first makes the result a midnight; days = 0 gives the start of today.
        return dateAddDays(dateToDateAsFormat(new Date()), days);
    }

    public static Date getAddYear(Date date, int years) {
        return date == null ? null : org.apache.commons.lang3.time.DateUtils.addYears(date, years);
    }

    public static Date getSubtractYear(Date date, int years) {
        return getAddYear(date, -years);
    }

    /**
     * yyyy-MM-dd 日期加 days 天，返回 yyyy-MM-dd
     */
    public static String getNumAfterDate(String date, int days) {
        Date d = stringToSimpleDate(date);
        // Returns null when the first 10 characters are not a yyyy-MM-dd date.
        return d == null ? null : dateToSimpleString(dateAddDays(d, days));
    }

    /**
     * yyyy-MM-dd 的次日 yyyy-MM-dd（用作 "小于" 的查询上限）
     */
    public static String getNextDayToString(String date) {
        return getNumAfterDate(date, 1);
    }

    /**
     * yyyy-MM-dd 的前一天 yyyy-MM-dd
     */
    public static String getYestarDayToString(String date) {
        return getNumAfterDate(date, -1);
    }

    // ------------------------------------------------------------------ 区间与比较

    /**
     * 两时间相差的分钟数（end - start）
     */
    public static int minuteBetween(Date start, Date end) {
        // Integer division truncates toward zero: 90 seconds apart gives 1 and -90 seconds gives
        // -1.
        return (int) ((end.getTime() - start.getTime()) / (60 * 1000L));
    }

    /**
     * 两个 HH:mm 时刻相差的分钟数（end - start）
     */
    public static int minuteBetween(String start, String end) {
        return minuteBetween(strToDateNoTryForMinute(start), strToDateNoTryForMinute(end));
    }

    /**
     * 两时间相差的秒数（end - start）
     */
    public static int secondsBetween(Date start, Date end) {
        // The int cast limits the result to spans of about 68 years; secondsBetween1 keeps the
        // long value.
        return (int) ((end.getTime() - start.getTime()) / 1000L);
    }

    /**
     * 两时间相差的秒数（end - start）
     */
    public static long secondsBetween1(Date start, Date end) {
        return (end.getTime() - start.getTime()) / 1000L;
    }

    /**
     * 两时间相差的秒数（end - start）
     */
    public static int secondBetween(Date start, Date end) {
        return secondsBetween(start, end);
    }

    /**
     * 两日期相差的自然天数（end - start）
     */
    public static int getBetweenDayNumber(Date start, Date end) {
        // Counts calendar dates in the default zone, so 23:59 and 00:01 the next day are 1 day
        // apart, while two times on the same date give 0.
        LocalDate s = start.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate e = end.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return (int) ChronoUnit.DAYS.between(s, e);
    }

    /**
     * 两个时间段 [start1,end1]、[start2,end2] 是否有重叠
     */
    public static boolean overlap(Date start1, Date end1, Date start2, Date end2) {
        // Closed intervals: ranges that only share an endpoint count as overlapping here, unlike
        // rangeCompare.
        return !start1.after(end2) && !start2.after(end1);
    }

    /**
     * 两个时间段是否有交叉（端点相接不算交叉）；有交叉返回 true
     */
    public static Boolean rangeCompare(Date start1, Date end1, Date start2, Date end2) {
        // Strict comparisons mean touching ranges, such as 08:00-09:00 and 09:00-10:00, do not
        // cross.
        return start1.before(end2) && start2.before(end1);
    }

    /**
     * date1（yyyy-MM-dd HH:mm:ss）是否早于 date2
     */
    public static boolean dateCompare(String date1, String date2) {
        Date d1 = parseAny(date1);
        Date d2 = parseAny(date2);
        // Unparseable input on either side yields false, the same answer as "not earlier".
        if (d1 == null || d2 == null) {
            return false;
        }
        return d1.before(d2);
    }

    /**
     * 日期（yyyy-MM-dd）date1 是否早于 date2
     */
    public static boolean judgeDate(String date1, String date2) {
        Date d1 = stringToSimpleDate(date1);
        Date d2 = stringToSimpleDate(date2);
        // Only the date part is compared, so two times on the same day give false.
        return d1 != null && d2 != null && d1.before(d2);
    }

    /**
     * 时间（yyyy-MM-dd HH:mm:ss）time1 是否早于 time2
     */
    public static boolean judgeFullDate(String time1, String time2) {
        Date d1 = parseAny(time1);
        Date d2 = parseAny(time2);
        return d1 != null && d2 != null && d1.before(d2);
    }

    /**
     * 时刻 current 是否落在 [start, end) 内（都为 HH:mm:ss，"24:00:00" 表示一天结束）；
     * 在内返回 0（不可用），否则返回 1（可用）
     */
    public static Integer timeCompare(String start, String current, String end) {
        int s = secondsOfDay(start);
        int c = secondsOfDay(current);
        int e = secondsOfDay(end);
        // The range is half-open: current equal to end counts as outside. With start 08:00:00 and
        // end 12:00:00, 11:59:59 returns 0 and 12:00:00 returns 1. An end of 24:00:00 becomes
        // 86400, above every real time of day.
        return (c >= s && c < e) ? 0 : 1;
    }

    private static int secondsOfDay(String time) {
        // Missing minute or second parts default to 0, so "9" is 32400 and "09:30" is 34200; no
        // range check is applied, which is what lets 24:00:00 work.
        String[] parts = time.trim().split(":");
        int h = Integer.parseInt(parts[0]);
        int m = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        int sec = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
        return h * 3600 + m * 60 + sec;
    }

    /**
     * 时间是否在 72 小时之内（距今不超过 72 小时）
     */
    public static boolean hoursDifference72(Date time) {
        if (time == null) {
            return false;
        }
        // The absolute difference means times up to 72 hours in the future also count, and exactly
        // 72 hours is inclusive.
        long diff = Math.abs(System.currentTimeMillis() - time.getTime());
        return diff <= 72L * 3600 * 1000;
    }

    public static boolean hoursDifference72(String time) {
        return hoursDifference72(parseAny(time));
    }

    /**
     * 预约时段是否已结束：上午 12:00、下午 18:00、晚上及全天 24:00 结束；
     * 未结束返回 0，已结束返回 1
     */
    public static Integer getExpirationTime(Date scheduleDate, Integer scheduleRange) {
        if (scheduleDate == null) {
            return 1;
        }
        int endHour;
        // Range 1 ends at 12:00 and 2 at 18:00; any other value, null included, ends at 24, which
        // the hour addition below turns into the next day's midnight.
        if (scheduleRange != null && scheduleRange == 1) {
            endHour = 12;
        } else if (scheduleRange != null && scheduleRange == 2) {
            endHour = 18;
        } else {
            endHour = 24;
        }
        Date end = org.apache.commons.lang3.time.DateUtils.addHours(dateToDateAsFormat(scheduleDate), endHour);
        // Returns 0 while now is strictly before the end and 1 from the end instant on; a null
        // date counts as ended.
        return new Date().before(end) ? 0 : 1;
    }

    /**
     * 按生日计算周岁
     */
    public static int getAgeByBirth(Date birthday) {
        LocalDate birth = birthday.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate now = LocalDate.now();
        if (birth.isAfter(now)) {
            throw new IllegalArgumentException("出生日期晚于当前日期");
        }
        // YEARS.between counts only completed years, so the age rises on the birthday itself.
        return (int) ChronoUnit.YEARS.between(birth, now);
    }

    // ------------------------------------------------------------------ 列表与周期

    /**
     * [start, end] 之间的每一天（含两端），yyyy-MM-dd
     */
    public static List<String> getDateRange(Date start, Date end) {
        List<String> dates = new ArrayList<>();
        if (start == null || end == null) {
            return dates;
        }
        LocalDate s = start.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate e = end.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        DateTimeFormatter f = DateTimeFormatter.ofPattern(SIMPLE_PATTERN);
        // Inclusive on both ends; if end's date is before start's, the list is empty.
        for (LocalDate d = s; !d.isAfter(e); d = d.plusDays(1)) {
            dates.add(d.format(f));
        }
        return dates;
    }

    /**
     * 每个日期之后 weeks 周内同一星期几的日期（不含原日期），yyyy-MM-dd，去重保序
     */
    public static List<String> getOneDayNextWeek(List<String> dates, int weeks) {
        Set<String> result = new LinkedHashSet<>();
        for (String date : dates) {
            Date d = stringToSimpleDate(date);
            if (d == null) {
                continue;
            }
            for (int i = 1; i <= weeks; i++) {
                // Because i starts at 1, the source date itself is excluded; weeks = 2 gives the
                // dates 7 and 14 days later. The LinkedHashSet drops dates produced twice by
                // overlapping inputs and keeps first-seen order.
                result.add(dateToSimpleString(dateAddDays(d, 7 * i)));
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * 每个日期本身及其后 weeks 周内同一星期几的日期，yyyy-MM-dd，去重保序
     */
    public static List<String> getOneDayNextWeekTwo(List<String> dates, int weeks) {
        Set<String> result = new LinkedHashSet<>();
        for (String date : dates) {
            Date d = stringToSimpleDate(date);
            if (d == null) {
                continue;
            }
            // i starts at 0, so each valid source date is included; weeks = 2 gives offsets of 0,
            // 7 and 14 days.
            for (int i = 0; i <= weeks; i++) {
                result.add(dateToSimpleString(dateAddDays(d, 7 * i)));
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * 本周一零点
     */
    public static Date getBeginDayOfWeek() {
        // with(MONDAY) stays inside the Monday-to-Sunday week, so on a Sunday this is the Monday
        // six days earlier.
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        return Date.from(monday.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * 本周日 23:59:59
     */
    public static Date getEndDayOfWeek() {
        // Also within the Monday-to-Sunday week, so on a Monday this is six days ahead;
        // milliseconds stay zero, so instants after 23:59:59.000 fall outside.
        LocalDate sunday = LocalDate.now().with(java.time.DayOfWeek.SUNDAY);
        return Date.from(sunday.atTime(LocalTime.of(23, 59, 59)).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * [start, end]（yyyy-MM-dd）按自然周切分，每项含 mon（首日）/ week（末日）（yyyy-MM-dd）
     */
    public static List<Map<String, String>> getBetweenWeeks(String start, String end) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(SIMPLE_PATTERN);
        // Only the first 10 characters are used, with a default lenient SimpleDateFormat rather
        // than parseDate; a shorter string throws StringIndexOutOfBoundsException.
        LocalDate s = f.parse(start.substring(0, 10)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate e = f.parse(end.substring(0, 10)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        DateTimeFormatter df = DateTimeFormatter.ofPattern(SIMPLE_PATTERN);
        List<Map<String, String>> weeks = new ArrayList<>();
        LocalDate cur = s;
        // Each slice runs from cur to the coming Sunday, clipped to end, and the next starts the
        // day after. A range starting on a Wednesday therefore gets a first slice from Wednesday
        // to Sunday, so its mon value is the range start rather than a Monday.
        while (!cur.isAfter(e)) {
            LocalDate sunday = cur.with(java.time.DayOfWeek.SUNDAY);
            LocalDate weekEnd = sunday.isAfter(e) ? e : sunday;
            Map<String, String> week = new HashMap<>(4);
            week.put("mon", cur.format(df));
            week.put("week", weekEnd.format(df));
            weeks.add(week);
            cur = weekEnd.plusDays(1);
        }
        return weeks;
    }

    /**
     * [start, end]（yyyy-MM 开头的日期串）之间的月份（1-12）
     */
    public static List<Integer> getMonth(String start, String end) {
        // Input must start with a zero-padded yyyy-MM. Both bounds snap to the first of their
        // month so each month counts once, and values wrap across a year: November to February
        // gives 11, 12, 1, 2.
        LocalDate s = LocalDate.parse(start.substring(0, 7) + "-01");
        LocalDate e = LocalDate.parse(end.substring(0, 7) + "-01");
        List<Integer> months = new ArrayList<>();
        for (LocalDate d = s; !d.isAfter(e); d = d.plusMonths(1)) {
            months.add(d.getMonthValue());
        }
        return months;
    }

    /**
     * 日期所在月的第一天与最后一天（yyyy-MM-dd）
     */
    public static List<String> getMonthBeginAndEnd(String date) {
        List<String> list = new ArrayList<>(2);
        list.add(getStartDayOfMonth(date));
        list.add(getLastDayOfMonth(date));
        return list;
    }

    /**
     * 月的第一天：参数为 yyyy-MM 或 yyyy-M（也可带日），返回 yyyy-MM-dd
     */
    public static String getStartDayOfMonth(String yearMonth) {
        return toYearMonth(yearMonth).atDay(1).toString();
    }

    /**
     * 月的最后一天：参数为 yyyy-MM 或 yyyy-M（也可带日），返回 yyyy-MM-dd
     */
    public static String getLastDayOfMonth(String yearMonth) {
        return toYearMonth(yearMonth).atEndOfMonth().toString();
    }

    private static java.time.YearMonth toYearMonth(String s) {
        String[] parts = s.trim().split("-");
        // Splitting on '-' accepts single-digit months and ignores any day part; month 2 ends on
        // day 28 or 29 depending on the year, and an out-of-range month throws DateTimeException.
        return java.time.YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    /**
     * 当前时间，按 pattern 格式化
     */
    public static String getCurrentDateTo(String pattern) {
        // Formats through commons-lang3 DateFormatUtils directly rather than dateToString.
        return DateFormatUtils.format(new Date(), pattern);
    }
}
