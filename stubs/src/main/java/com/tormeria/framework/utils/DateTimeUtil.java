// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.utils;

import cn.hutool.core.date.DateUtil;

import java.util.Date;

/**
 * Date/time formatting.
 */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /** Formats the date with the given pattern (e.g. "yyyy-MM-dd HH:mm:ss"); null date gives null. */
    public static String formatTime(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return DateUtil.format(date, pattern);
    }
}
