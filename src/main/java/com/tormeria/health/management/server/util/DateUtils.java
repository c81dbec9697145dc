/*
 * Converts dates to and from yyyy-MM-dd text: today's date, a given date shifted by a number of
 * days, and free-form date or date-time text normalized through Hutool's parser. All three methods
 * share one pattern and one formatter instance.
 */
package com.tormeria.health.management.server.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import cn.hutool.core.date.DateException;
import cn.hutool.core.date.DateUtil;

/**
 * 日期工具：日期以 yyyy-MM-dd 文本表示。
 */
public final class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern(DATE_PATTERN);

    private DateUtils() {
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getNowDate() {
        return LocalDate.now().format(DATE_FORMATTER);
    }

    /**
     * 指定日期（yyyy-MM-dd）加 n 天后的日期，yyyy-MM-dd
     */
    public static String getDateAfterNDays(String date, int days) {
        // LocalDate.parse throws DateTimeParseException when the text does not match yyyy-MM-dd
        // exactly. A negative days value moves backwards; for example, 2020-02-28 plus 1 gives
        // 2020-02-29.
        return LocalDate.parse(date, DATE_FORMATTER).plusDays(days).format(DATE_FORMATTER);
    }

    /**
     * 把日期或日期时间文本（如 2020-01-01 09:30:00、2020/01/01）转成 yyyy-MM-dd；
     * null 或空白返回 null，无法识别的文本原样返回。
     */
    public static String stringToPattrenString(String dateString) {
        if (dateString == null || dateString.trim().isEmpty()) {
            return null;
        }
        try {
            return DateUtil.format(DateUtil.parse(dateString.trim()), DATE_PATTERN);
        } catch (DateException e) {
            return dateString;
        }
    }
}
