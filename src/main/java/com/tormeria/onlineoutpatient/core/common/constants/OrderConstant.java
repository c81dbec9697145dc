/*
 * Holds order-keeping flags, refund reason texts and two order endpoint paths.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class OrderConstant {

    public static final Integer KEEP_ORDER = 1;

    public static final Integer NOT_KEEP_ORDER = 0;

    /**
     * 退款原因
     */
    public static final String REASON_FOR_DOCTOR_REFUSE = "医生拒绝";
    /**
     * 退款原因
     */
    public static final String REASON_FOR_NOT_RECEIVED_TIME_OUT = "未接待就诊超时过期，自动退款";

    /**
     * The path ends with orderId=, so an id is appended directly: BG_REFUND + 42 gives
     * /orders/refund?orderId=42.
     */
    public static final String BG_REFUND = "/orders/refund?orderId=";

    public static final String BG_GETORDER = "/orders/getOrder?orderId=";

}
