package com.tormeria.onlineoutpatient.core.utils;

import java.util.Date;

/**
 * 接诊截止时间：医生须在下单（支付）后的时限内接诊
 */
public final class AcceptsTimeUtil {

    /**
     * 缺省接诊时限（小时）
     */
    public static final int DEFAULT_ACCEPTS_HOURS = 24;

    private AcceptsTimeUtil() {
    }

    /**
     * 自 start 起缺省时限（24 小时）后的截止时间，yyyy-MM-dd HH:mm:ss
     */
    public static String acceptsTime(Date start) {
        return acceptsTime(start, DEFAULT_ACCEPTS_HOURS);
    }

    /**
     * 自 start 起 hours 小时后的截止时间，yyyy-MM-dd HH:mm:ss
     */
    public static String acceptsTime(Date start, int hours) {
        return DateUtils.dateToFullString(DateUtils.dateAddHours(start, hours));
    }
}
