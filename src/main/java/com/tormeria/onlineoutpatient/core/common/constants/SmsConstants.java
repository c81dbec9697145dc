/*
 * Shared string constants used when sending text messages.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class SmsConstants {
    /**
     * 创建订单,短信通知给医生
     */
    public static final String CREATE_ORDER_SUCCESS_TO_DOCTOR = "zxzx-jztxtz";
}
