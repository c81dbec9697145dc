/*
 * Lists the service paths the outpatient code calls: a push relay, medical-record insert and
 * update, medical-insurance ordering, payment, query, undo and refund, hospital scheduling,
 * registration, diagnosis, prescription and drug-inventory calls, plus general pay and refund.
 * Most entries are relative paths starting with a slash, so a caller has to join them to a base
 * host; DYSJPT_SMS_URL alone is a full address. The class has no methods and no state beyond these
 * static strings.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * Paths group by prefix: /medicare for insurance payment flows, /fzOutpatient for outpatient
 * operations and /pay for ordinary payment and refund. A new path for one of these calls should
 * follow the prefix of its group.
 */
public class UrlConstants {


    /**
     * 获取cid 推送消息到前端 goeasy
     */
    public static final String GO_EASY_PUSH = "/cloud/push/goeasy/pushgoeasyuserid";

    /**
     * 处理更新病历信息
     */
    public static final String UPDATE_MEDICAL_RECORD = "/cloud/sysinfocloud/patientDynamicMedical/updateMedicalNew";

    /**
     * 插入病历
     */
    public static final String INSERT_MEDICAL = "/cloud/sysinfocloud/patientDynamicMedical/insertMedical";

    /**
     * 医保支付下单
     */
    public static final String YB_CREATE_ORDER = "/medicare/medicalPayment/nc/medicalInsurancePayment";

    /**
     * 调用医保接口-预点医保预结算
     */
    public static final String YB_YD_CREATE_ORDER = "/medicare/cz/medicalBusiness/ydCreateOrder";

    /**
     * alipay
     */
    public static final String YB_ALIPAY_PAY = "/medicare/ali/alipayTradeAppPay";

    /**
     * 查询订单医保和阿里支付
     */
    public static final String QUERY_YB_AND_ALIPAY_RESULT = "/medicare/medicalPayment/ybByAliPayOrderQuery";

    /**
     * 医保撤单接口
     */
    public static final String YB_UNDO_ORDER = "/medicare/medicalPayment/ybAliUndoOrder";

    /**
     * 预点医保撤单
     */
    public static final String YB_YD_UNDO_ORDER = "/medicare/cz/medicalBusiness/ydUndoOrder";

    /**
     * 医保退款，退医保支付金额和退阿里支付或者微信支付金额
     */
    public static final String YB_AND_ALIPAY_REFUND = "/medicare//medicalPayment/ybAliReturnOrderAndRevoke";

    /**
     * 调用医保接口-预点申请退款
     */
    public static final String YB_YD_REFUND_ORDER = "/medicare/cz/medicalBusiness/ydRefundOrder";

    /**
     *短信平台地址
     */
    public static final String DYSJPT_SMS_URL = "https://sms-gateway.example/index.php/index/index/sendtohos";

    /**
     * 查询排班
     */
    public static final String QUERYDOC = "/fzOutpatient/queryDoc";

    /**
     * 挂号
     */
    public static final String DOREGISTER = "/fzOutpatient/doRegister";

    /**
     * 门诊服务
     */
    public static final String DOOUTPATIENTSERVICE = "/fzOutpatient/doOutpatientService";

    /**
     * 更新门诊诊疗信息
     */
    public static final String UPDATEOUTPATIENTDIAGNOSIS = "/fzOutpatient/updateOutpatientDiagnosis";
    /**
     * 删除门诊诊疗信息
     */
    public static final String DELETEOUTPATIENTDIAGNOSIS = "/fzOutpatient/deleteOutpatientDiagnosis";

    /**
     * 查询字典信息
     */
    public static final String QUERYDICTINFO = "/fzOutpatient/queryDictInfo";

    /**
     * 查询药物使用情况
     */
    public static final String QUERY_DRUGUSAGE = "/fzOutpatient/queryDrugUsage";


    /**
     * 查询药品库存
     */
    public static final String DRUGINVENTORY = "/fzOutpatient/drugInventory";

    /**
     * 新增门诊处方
     */
    public static final String ADDOUTPATIENTRX = "/fzOutpatient/addOutpatientRx";

    /**
     * 更新处方审核状态
     */
    public static final String UPDATERXAUDITSTATUS = "/fzOutpatient/updateRxAuditStatus";

    /**
     * 申请就诊取消
     */
    public static final String DOCANCELREGISTER = "/fzOutpatient/doCancelRegister";


    /**
     * 发起支付
     */
    public static final String PAY = "/pay/payment";

    /**
     * 发起退款
     */
    public static final String REFUND = "/pay/refundNew";

    /**
     * 调用医保接口-预点订单结算信息查询
     */
    public static final String YB_QUERY_ORDER_SETTLEMENT_INFO  = "/medicare/cz/medicalBusiness/ydQueryOrder";
    /**
     * 调用医保接口-预点医保获取支付凭证
     */
    public static final String YB_YD_PAY_AUTH_NO = "/medicare/cz/medicalBusiness/payAuthNo";

    /**
     * 调用医保接口-预点订单支付
     */
    public static final String YB_YD_ORDER_PAY = "/medicare/cz/medicalBusiness/ydOrderPay";



    /**
     * These four fields, unlike the rest of the class, are static but not final, so they are not
     * compile-time constants and any code can reassign them at run time; readers see whatever
     * value is current.
     */
    public static String YB_USERQUERY_URL = "/tencent/userQuery";

    /**
     * Shares the /medicare/cz/medicalBusiness prefix of the YB_YD_ paths above, not the prefix of
     * the other three fields in this group.
     */
    public static String YB_PATIENTINFO_URL = "/medicare/cz/medicalBusiness/ydPatientInfo";

    /**
     * The create-order and refund paths share their prefix with YB_USERQUERY_URL, so these three
     * form one group.
     */
    public static String YB_TENCENT_CREADORDER_URL = "/tencent/tencentCreateOrder";

    public static String YB_TENCENT_REFUND_URL = "/tencent/tencentRefund";



}
