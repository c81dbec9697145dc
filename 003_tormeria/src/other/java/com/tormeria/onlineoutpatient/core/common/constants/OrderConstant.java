/*
 * Keeps order refund flags, refund reason texts and relative order-service paths.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class OrderConstant {

    //订单为未退款状态
    public static final Integer KEEP_ORDER = 1;
    public static final Integer NOT_KEEP_ORDER = 0;
    public static final String REASON_FOR_DOCTOR_REFUSE ="医生拒绝";

    public static final String REASON_FOR_NOT_RECEIVED_TIME_OUT ="未接待就诊超时过期，自动退款";

    /**
     * These paths end in "?orderId=", so the id is appended directly: with id 42, the refund path
     * becomes /orders/refund?orderId=42.
     */
    public static final String BG_REFUND = "/orders/refund?orderId=";

    public static final String BG_GETORDER = "/orders/getOrder?orderId=";

    public static final String BG_NEWGETOPDER = "/prescription/getOrder?orderId=";

    public static final String BG_NEWPUSHPRESCRIPTION_FAILED = "/prescription/updatePrescriptionStatus";
}
