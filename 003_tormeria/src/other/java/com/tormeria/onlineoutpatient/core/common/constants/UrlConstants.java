/*
 * Holds relative request paths for the push gateway, for electronic medical record updates, and
 * for medical-insurance payment through Alipay (order, pay, query, undo, refund). The two
 * medical-record paths have no leading slash while the others do, so code that joins them to a
 * base address must add the separator itself for those two.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class UrlConstants {
    /*推送至客户端需要添加的请求地址*/
    public static final String GO_EASY_PUSH = "/cloud/push/goeasy/pushgoeasyuserid";
    /**
     * 调用云开接口修改电子病历,把处方医嘱等关键字段存进去
     */
    public static final String UPDATE_MEDICAL_RECORD = "cloud/sysinfocloud/patientDynamicMedical/updateMedicalNew";
    /*调用云开插入诊断医嘱接口*/
    public static final String INSERT_MEDICAL = "cloud/sysinfocloud/patientDynamicMedical/insertMedical";

    /**
     * 医保请求url
     */
    //医保下单
    public static final String YB_CREATE_ORDER = "/medicare/medicalPayment/nc/medicalInsurancePayment";
    //医保完成统一下单
    public static final String YB_ALIPAY_PAY = "/medicare/ali/alipayTradeAppPay";
    //医保在线查询订单
    public static final String QUERY_YB_AND_ALIPAY_RESULT = "/medicare/medicalPayment/ybByAliPayOrderQuery";
    //医保撤销订单
    public static final String YB_UNDO_ORDER = "/medicare/medicalPayment/ybAliUndoOrder";
    //医保退款+支付宝退款
    public static final String YB_AND_ALIPAY_REFUND = "/medicare//medicalPayment/ybAliReturnOrderAndRevoke";
}
