/*
 * Names the business paths of HIS front-end endpoints, each constant holding one path string, and
 * resolves a path string back to its constant. Values come in two forms, bare names such as "bill"
 * and slash-prefixed paths such as "/report/getReportLists", so code joining them to a base
 * address must allow for both.
 */
package com.tormeria.onlineoutpatient.core.utils.gateway;

import org.apache.commons.lang.StringUtils;

/**
 * HIS前置机业务请求地址
 */
public enum  RouteEnum {

    /**
     * Shares the value "refundResult" with REFUND_RESULT; because getEnum scans in declaration
     * order, looking up that string always returns this constant, never REFUND_RESULT.
     */
    REFUND_CALL_BACK("refundResult"),
    BILL("bill"),
    CONFIRM_REGISTER("confirmRegister"),//(挂号/取号)
    UNLOCK_REGISTER("unLockRegister"),//(挂号/解锁号源)
    DAY_PAY_REGISTRATION("dayPayRegistration"),//(挂号/预支付)
    PAY_REGISTRATION("payRegistration"),
    PAY_REGISTRATIONHIS("payRegistrationHis"),
    CANCEL_REGISTER("cancelRegister"),//(挂号/退号)
    RETURN_REGISTER("returnRegister"),//(挂号/退费)
    GET_APPOINT_RECORD("getAppointRecord"),//(挂号/预约记录查询)
    DAY_REGISTER("dayRegister"),//（挂号/挂号）
    REPORT_LISTS("/report/getReportLists"),//(检验检查报告接口)
    LIS_REPORT_LIST("/report/lisReportList"),//(检验检查报告接口)
    GET_REPORT_URL("getReportUrl"),//(检验检查报告接口)
    PACS_REPORT_LIST("/report/pacsReportList"),//(检验检查报告接口)
    GET_INP_DETAIL("getInpDetail"),//(住院缴费/住院账户)
    DEPOSIT("deposit"),//(住院缴费/预交金)
    GET_IP_DEPOSIT_RECORDS("getIPDepositRecords"),//(住院缴费/预交金)
    GET_ORD_ITEMS("getOrdItems"),//(住院缴费 医嘱查询)
    /**
     * The constant name and its value differ; getEnum("getInpAdmission") returns GET_ORD_INFO.
     */
    GET_ORD_INFO("getInpAdmission"),//(住院缴费 住院明细)
    GET_OUTHOSP_REC("getOutHospRec"),//(住院缴费 出院记录)
    GET_ADMISSION("getAdmission"),
    GET_ADMISSION_DEPT("getAdmissionByDeptCode"),
    PAY_ITEM("payItem"),
    PRE_SETTLEMENT("preSettlement"), //门诊缴费/预结算
    COMFIRM_PAY_NEW("comfirmPayNew"), //门诊缴费/缴费确认
    GET_PAY_RECORDS("getPayRecords"), //门诊缴费/缴费记录
    GET_RECIPEL("getRecipel"), //门诊缴费--获取电子处方
    QUERY_CARD_INFO("/card/query"),//（患者建档/就诊卡校验）
    REGISTER_CARD_INFO("registerCardInfo"),//(患者建档/就诊卡注册)
    GET_SCHEDULE("getSchedule"),//(预约挂号/查询排班信息)
    GET_DEPT_SCHEDULE("getDeptSchedule"),//(预约挂号/科室排班)
    GET_DOCTOR_INFO("getDoctorInfo"),//（预约挂号/查询医生排班信息）
    GET_WAITING_QUEUE("getWaitingQueue"),//(预约挂号/查询是否有候补队列）
    LOCK_SOURCE_NUMBER("lockSourceNumber"),//(预约挂号/锁定号源）
    GET_HIS_BILL_INFO("getHisBillInfo"),//（预约挂号/确认预结算）
    REFUND_RESULT("refundResult"),//(预约挂号/退款结果通知）
    AVAILABLE_APPOINT_LIST("getAvailableAppointList"),//(预约挂号/预约记录）
    GET_SCHDULE_INFO("getSchduleInfo"),//(预约挂号/可预约的排班查询）
    CONFIRM_APPOINT_CHECK("confirmAppoint"),//(预约挂号/挂号核查确认）
    GET_APPOINT_RECORD_LIST("getAppointRecordList"),
    CANCEL_OR_CHANGE("cancelOrChange"),//(预约挂号/取消或修改预约）
    GET_REAL_TIME_HIS_BILL("getRealTimeHisBill"),//获取实时账单
    /**
     * These two values start with a capital letter and getEnum compares case-sensitively, so
     * "getPhyCheckReportList" finds nothing.
     */
    GET_PHY_CHECK_REPORT_LIST("GetPhyCheckReportList"),
    GET_PHY_CHECK_REPORT_ITEM("GetPhyCheckReportItem"),
    GET_DISCHARGE_RECORD("getDischargeRecord"),	//获取出院记录
    PAYMENT("advancePayment"),	//预交金充值接口
    QUERY_PAYMENT("queryPayment"),	//充值结果查询接口
    REFUND_PAYMENT("refundPayment"),	//预交金退款接口
	CREATE_ORDER("createOrder"),	//银行账单创建订单
	QUERY_ORDER("queryOrder"),	//银行订单查询
    REVOKE_ORDER("revokeOrder"),	//银行订单撤销
    CLOSE_ORDER("closeOrder"),	//银行订单关闭
    REFUND("refund"),	//银行退款
    QUERY_REFUND("queryRefund"),	//银行退款查询
    QUERY_BILL("queryBill"),	//银行单日对账单查询
    OUTPATIENT_PRESCRIPTION_LIST("/outpatientPay/getOutpatientPrescriptionList"),	//获取门特病历和西药中成药列表
    OUTPATIENT_PRESCRIPTION_DETAILS("/outpatientPay/getOutpatientPrescriptionDetails")	//获取门特病历和西药中成药明细


    ;

    /**
     * The path string returned by getValue and matched by getEnum.
     */
    private String value;

    RouteEnum(String value) {
        this.value = value;
    }

    /**
     * Reverse lookup from a path string to its constant; null, empty or whitespace-only input
     * returns null without scanning.
     */
    public static RouteEnum getEnum(String value) {

        //过滤空串
        if (StringUtils.isBlank(value)) {
            return null;
        }
        // Linear scan over all constants in declaration order with exact, case-sensitive equals;
        // the first match wins.
        for (RouteEnum languageEnum : RouteEnum.values()) {
            if (value.equals(languageEnum.getValue())) {
                return languageEnum;
            }
        }
        // An unknown value returns null, so callers must check before use.
        return null;
    }

    public String getValue() {
        return value;
    }
}
