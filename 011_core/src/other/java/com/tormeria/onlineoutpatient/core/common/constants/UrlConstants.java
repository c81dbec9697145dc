package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * @Description 常量
 */
public class UrlConstants {

    /**
     * Goeasy推送画面刷新
     */
    public static final String GO_EASY_PUSH = "/cloud/push/goeasy/pushgoeasyuserid";

    /**
     * 上传诊断信息
     */
    public static final String UPDATE_MEDICAL_RECORD = "/cloud/sysinfocloud/patientDynamicMedical/updateMedicalNew";

    /**
     * 用于表示医保业务提交病案信息的入口
     */
    public static final String INSERT_MEDICAL = "/cloud/sysinfocloud/patientDynamicMedical/insertMedical";

    /**
     * 获取支付宝的交易信息
     * 发起医保支付订单（创建医保订单）
     */
    public static final String YB_CREATE_ORDER = "/medicare/medicalPayment/nc/medicalInsurancePayment";

    /**
     * 发起医保支付（支付宝支付-APP）
     */
    public static final String YB_ALIPAY_PAY = "/medicare/ali/alipayTradeAppPay";

    /**
     * 查询医保+支付宝的交易结果
     */
    public static final String QUERY_YB_AND_ALIPAY_RESULT = "/medicare/medicalPayment/ybByAliPayOrderQuery";

    /**
     * 撤销医保+支付宝订单
     */
    public static final String YB_UNDO_ORDER = "/medicare/medicalPayment/ybAliUndoOrder";

    /**
     * 医保+支付宝退款
     */
    public static final String YB_AND_ALIPAY_REFUND = "/medicare//medicalPayment/ybAliReturnOrderAndRevoke";

    /**
     * 调用支付平台获取交易信息
     */
    public static final String GET_PAID_BY_A_PAYMENT_PLATFORM = "/paymentPlatforms/payment";

    /**
     * 支付平台退款
     */
    public static final String PAYMENT_PLATFORM_REFUNDS = "/paymentPlatforms/paymentRefund";

    /**
     * 支付平台支付结果查询
     */
    public static final String PAYMENT_RESULTS = "/paymentPlatforms/paymentResultInquiry";


    /**
     * 医保锁号接口地址
     */
    public static final String LOCK_NUMBER_URL = "/appoint/register/occupancySign";

    /**
     * 病历接口
     */
    public static final String GET_MEDICAL_RECORD = "/medicalrecord/getMedicalRecord";

    /**
     * 医保挂号接口地址
     */
    public static final String REGISTERED_NUMBER_URL = "/appoint/register/registeredPayment";

    /**
     * 新开单缴费
     */
    public static final String REGISTERED_PAYMENT_URL = "/medicalOrder/register/regRecipeJs";

    /**
     * 挂号订单记录查询
     */
    public static final String REGISTERED_RECORD_URL = "/appoint/newBack/record";

    /**
     * 医保订单退款
     */
    public static final String SDY_REDUND_URL = "/medical-insurance/onlineRefund";

    /**
     * 挂号退款
     * 医保挂号退号
     */
    public static final String REGISTERED_REFUND_URL = "/appoint/register/payRefund";

    /**
     * 跳转医保支付
     */
    public static final String MEDICARE_PAYMENTS_URL = "/medical-insurance/jumpToPay";

    /**
     * 医保支付回调地址
     */
    public static final String NOTIFY_URL = "http://203.0.113.10:9098/paymentPlatforms/payAsynchronousNotifications";

    /**
     * 医保退款回调地址
     */
    public static final String REFUND_NOTIFY_URL = "http://203.0.113.10:9098/paymentPlatforms/refundAsynchronousNotification";

    /**
     * 上传21号规范诊断信息
     */
    public static final String PUSH_DIAGNOSTIC_INFORMATION = "/patientCase/issued/diagnosticInfo";

    /**
     * 上报病历信息
     */
    public static final String PUSH_MEDICAL_RECORD_INFORMATION = "/patientCase//medical/recordsAreReported";
    /**
     * 妇婴专科预约挂号地址
     */
    public static final String REGISTER_YJE = "/medicalOrder/register/regRecipeYjs";
}
