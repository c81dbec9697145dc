/*
 * Route names, each constant carrying the string that names a remote call, with a lookup from that
 * string back to its constant. Constant names and strings do not always match in wording or case.
 * For example, GET_ORD_INFO carries getInpAdmission and PACS_REPORT_LIST carries PacsReportList,
 * so lookups must use the exact string.
 */
package com.tormeria.health.management.server.common.enums;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 路由信息
 * </p>
 *
 */
public enum RouteEnum {
    /**
     * REFUND_CALL_BACK and REFUND_RESULT below carry the same string, refundResult, so getEnum can
     * only return the one declared first.
     */
    REFUND_CALL_BACK("refundResult"),
    BILL("bill"),
    CONFIRM_REGISTER("confirmRegister"),
    UNLOCK_REGISTER("unLockRegister"),
    DAY_PAY_REGISTRATION("dayPayRegistration"),
    PAY_REGISTRATION("payRegistration"),
    PAY_REGISTRATIONHIS("payRegistrationHis"),
    CANCEL_REGISTER("cancelRegister"),
    RETURN_REGISTER("returnRegister"),
    GET_APPOINT_RECORD("getAppointRecord"),
    DAY_REGISTER("dayRegister"),
    REPORT_LISTS("getReport"),
    LIS_REPORT_LIST("getjyReportItem"),
    GET_REPORT_URL("getReportUrl"),
    PACS_REPORT_LIST("PacsReportList"),
    GET_INP_DETAIL("getInpDetail"),
    DEPOSIT("deposit"),
    GET_IP_DEPOSIT_RECORDS("getIPDepositRecords"),
    GET_ORD_ITEMS("getOrdItems"),
    GET_ORD_INFO("getInpAdmission"),
    GET_OUTHOSP_REC("getOutHospRec"),
    GET_ADMISSION("getAdmission"),
    GET_ADMISSION_DEPT("getAdmissionByDeptCode"),
    PAY_ITEM("payItem"),
    PRE_SETTLEMENT("preSettlement"),
    COMFIRM_PAY_NEW("comfirmPayNew"),
    GET_PAY_RECORDS("getPayRecords"),
    GET_RECIPEL("getRecipel"),

    QUERY_CARD_INFO("queryCardInfo"),
    REGISTER_CARD_INFO("registerCardInfo"),
    GET_SCHEDULE("getSchedule"),
    GET_DEPT_SCHEDULE("getDeptSchedule"),
    GET_DOCTOR_INFO("getDoctorInfo"),
    GET_WAITING_QUEUE("getWaitingQueue"),
    LOCK_SOURCE_NUMBER("lockSourceNumber"),
    GET_HIS_BILL_INFO("getHisBillInfo"),
    REFUND_RESULT("refundResult"),
    AVAILABLE_APPOINT_LIST("getAvailableAppointList"),
    GET_SCHDULE_INFO("getSchduleInfo"),
    CONFIRM_APPOINT_CHECK("confirmAppoint"),
    GET_APPOINT_RECORD_LIST("getAppointRecordList"),
    CANCEL_OR_CHANGE("cancelOrChange"),
    GET_REAL_TIME_HIS_BILL("getRealTimeHisBill"),
    GET_PHY_CHECK_REPORT_LIST("GetPhyCheckReportList"),
    GET_PHY_CHECK_REPORT_ITEM("GetPhyCheckReportItem"),
    GET_DISCHARGE_RECORD("getDischargeRecord"),


    /**
     * BSC-PAYMENT
     */
    PAYMENT("advancePayment"),
    /**
     * The entries from PAYMENT to the end share no strings with those above. PAYMENT carries
     * advancePayment, and REFUND carries a different string from REFUND_PAYMENT.
     */
    QUERY_PAYMENT("queryPayment"),
    REFUND_PAYMENT("refundPayment"),
    CREATE_ORDER("createOrder"),
    QUERY_ORDER("queryOrder"),
    REVOKE_ORDER("revokeOrder"),
    CLOSE_ORDER("closeOrder"),
    REFUND("refund"),
    QUERY_REFUND("queryRefund"),
    QUERY_BILL("queryBill");


    private String value;

    RouteEnum(String value) {
        this.value = value;
    }

    /**
     * 根据value值的到对应实体
     * @param value
     * @return
     */
    public static RouteEnum getEnum (String value) {
        // StringUtils.isBlank turns null, empty and whitespace-only input into null before the
        // scan, which also keeps value non-null for the equals call below.
        if (StringUtils.isBlank(value)) {
            return null;
        }
        for (RouteEnum languageEnum : RouteEnum.values()) {
            // Matches case-sensitively in declaration order. getEnum("bill") returns BILL,
            // getEnum("pacsReportList") returns null and getEnum("refundResult") returns
            // REFUND_CALL_BACK.
            if (value.equals(languageEnum.getValue())) {
                return languageEnum;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

}
