/*
 * Holds shared constants for the health-management service: callback result strings, IM account
 * and role codes, status flags, business and action codes for the post-discharge follow-up order
 * flow, and the titles and bodies of app notifications sent to patients and doctors. The class has
 * only static final fields and no methods, so no state or call order is involved. String and
 * primitive fields here are compile-time constants that Java copies into the classes that use
 * them, so changing one of these values means recompiling those classes too. The boxed Integer
 * fields are not copied this way.
 */
package com.tormeria.health.management.server.common.constant;

/**
 * 常量
 *
 */
public class CommonConstant {

    /**
     * 常见返回状态码
     */
    public static final String CALLBACK_SUCCESS = "SUCCESS";
    /**
     * String.equals is case-sensitive, so a reply of "fail" or "Success" matches neither callback
     * value.
     */
    public static final String CALLBACK_FAILURE = "FAIL";

    /**
     * cloopen IM 登录账号
     */
    public static final String PATIENT_CHAT_CODE = "EHOS_PATIENT";
    /**
     * Same value as IMInformConstants.DOCTOR_APPLICATION_CODE and ImConstants.IM_DOC_ACCOUNT_NUM,
     * and the patient code matches their patient fields. The copies are separate fields, so
     * changing one does not change the others.
     */
    public static final String MANAGE_CHAT_CODE = "EHOS_DOCTOR";
    /**
     * Lower-case "jkgl" is equal to HEALTH_MANAGEMENT_TYPE "JKGL" under equalsIgnoreCase but not
     * under equals.
     */
    public static final String SERVICE_CODE = "jkgl";

    /**
     * 患者注册cloopen IM角色
     */
    public static final Integer DOCTOR_TYPE = 1;
    /**
     * Boxed Integer, so compare it with equals. Using == compares references and only works for 1
     * because autoboxing caches values from -128 to 127.
     */
    public static final Integer PATIENT_TYPE = 1;



    /************************************* im *****************************************/
    /**
     * cloopen IM 默认头像
     */
    public static final String HEAD_PORTRAIT = "http://tupian201805.oss-cn-beijing.aliyuncs.com/2019/0/25/1548382195565_a8f889794b454136ac0de6341fc1f52d.png";


    /**
     * 状态类型
     */
    public static final Integer STATUS_INVALID = 0;
    /**
     * 0 marks an invalid record and 1 a valid one. These are also boxed, so the equals rule above
     * applies.
     */
    public static final Integer STATUS_VALID = 1;
    /**
     * Primitive short with the same value 2 as the matching query-type field in ImConstants, where
     * 1 is the other query type.
     */
    public static final short IM_QUERY_TYPE_TENCENT = 2;

    /*************************************ScopeId*****************************************/
    /**
     * 健康管理大类Id
     */
    public static final String HEALTH_MANAGEMENT_SCOPEID = "10";



    /*************************************文本信息*****************************************/
    /**
     * 提交后随访-患者端显示信息
     */
    public static final String BODY = "您已完成该院后随访的审核";

    /**
     * 提交后随访-缴费完成-微信端显示信息
     */
    public static final String DESCRIPTION = "您已成功支付院后随访";

    /**
     * 提交后随访-待处理-医生端显示信息
     */
    public static final String WAIT_TO_EXAMINE = "您有一条未处理的院后随访订单";

    /**
     * 提交后随访-发起退款申请-医生端显示信息-待审核
     */
    public static final String LAUNCH_REFUND = "您有一个院后随访退款订单需要审核";

    /******************************BUSINESS_TYPE****************************************************/
    /**
     *  院后随访-健康管理类型(JKGL：健康管理，HZBD: 患者报道, JKXJ: 健康宣教)
     */
    public static final String HEALTH_MANAGEMENT_TYPE = "JKGL";

    /********************************行为***************************************************/
    /**
     * 这里写各种环节行为Code
     */
    public static final String REPORT_BUSINESS_CODE = "hzbd";
    //生成院后随访订单
    public static final String CREATE_ACTION_CODE = "HZXD";
    //支付成功
    public static final String PAY_ACTION_CODE = "ZFCG";
    //审核通过
    public static final String REVIEWED_ACTION_CODE = "SHTG";
    //退款成功
    public static final String REFUNDED_ACTION_CODE = "TKCG";
    //申请退款
    public static final String APPLY_REFUNDED_ACTION_CODE = "SQTK";
    //取消订单(超时未支付)
    public static final String TIMEOUT_CANCEL_ACTION_CODE = "ZFQX";
    //订单过期
    public static final String EXPIRE_ACTION_CODE = "DDGQ";
    //随访计划生成
    public static final String FOLLOWUP_PLAN_CREATE_ACTION_CODE = "sjsc";
    //随访计划
    public static final String FOLLOWUP_PLAN_ACTION_CODE = "sfjh";
    //该患已提交随访确认计划，请登录医院管理台查看随访计划详情
    public static final String WAIT_TO_REVIEW_DOCTOR_ACTION_CODE = "shtg";
    //该收费订单待审核(随访计划订单)
    public static final String WAIT_TO_REVIEW_ACTION_CODE = "dsh";
    //申请退款(随访计划订单)
    public static final String APPLY_REFUNDED_DOCTOR_ACTION_CODE = "ytk";
    //数据告警
    public static final String APPLY_HEALTH_ALARM_ACTION_CODE = "jkgl";


    /********************************推送平台***************************************************/
    //客户端类型：：0.小程序用户,1.医生
    public static final short PATIENT = 0;
    /**
     * Push client types are primitive shorts, 0 for mini-program users and 1 for doctors.
     * ImConstants holds the same 0 and 1 as boxed Short values in PUSH_CENTER_DZ_CODE and
     * PUSH_CENTER_YS_CODE.
     */
    public static final short DOCTOR = 1;

    /**
     * APP医院院后随访通知
     */
    //患者
    //pay_success
    public static final String PATIENT_APP_PAY_TITLE = "用户成功支付院后随访服务";
    //verify_waiting
    public static final String PATIENT_APP_ORDER_CREATE_TITLE = "院后随访订单生成通知";
    //verify_success
    public static final String PATIENT_APP_REVIEW_PASS_TITLE = "院后随访审核通知";
    /**
     * Patient app title and body pairs each sit under a comment naming their event key, such as
     * verify_success. Every body opens with the bracketed follow-up service tag.
     */
    public static final String PATIENT_APP_REVIEW_PASS_BODY = "【院后随访】您的院后随访已经完成审核，请在院后随访服务有效期内完成使用。";
    //refound_verify
    public static final String PATIENT_APP_REFUND_APPLY_TITLE = "院后随访退款审核通知";
    public static final String PATIENT_APP_REFUND_APPLY_BODY = "【院后随访】您的院后随访退款申请已提交，请耐心等待管理员审核，完成退款。";
    //refound_success
    public static final String PATIENT_APP_REFUND_COMPLETED_TITLE = "院后随访退款审核已完成通知";
    /**
     * The refund texts come in two steps: the application body says review is pending, and the
     * completed body says the refund has been made.
     */
    public static final String PATIENT_APP_REFUND_COMPLETED_BODY = "【院后随访】您的院后随访退款审核已完成，系统已为您退款。";
    //cancel_order
    public static final String PATIENT_APP_ORDER_CANCEL_TITLE = "院后随访订单取消通知";
    public static final String PATIENT_APP_ORDER_CANCEL_BODY = "【院后随访】您的院后随访订单未能在有效时间内支付,已为您取消订单。";
    //expired
    public static final String PATIENT_APP_SERVICE_EXPIRE_TITLE = "院后随访服务时效通知";
    /**
     * Expiry body tells the patient to buy the service package again. The cancel body above covers
     * orders not paid in time, which matches TIMEOUT_CANCEL_ACTION_CODE.
     */
    public static final String PATIENT_APP_SERVICE_EXPIRE_BODY = "【院后随访】您的院后随访已超过使用的有效期，如需使用服务内容，请重新购买服务包。";


    /**
     * APP诊后随访-重症干预（医生通知）
     */
    //paid
    public static final String FOLLOWUP_PLAN_PAID_DOCTOR_TITLE = "随访计划确认";
    /**
     * Doctor notifications for follow-up plans: one when a paid plan awaits the doctor's
     * confirmation, one when a patient has submitted the plan form.
     */
    public static final String FOLLOWUP_PLAN_PAID_DOCTOR_TEXT = "您有待开始的随访计划需要确认";
    //form_submit
    public static final String FOLLOWUP_PLAN_FORM_SUBMIT_DOCTOR_TITLE = "随访计划提交";
    public static final String FOLLOWUP_PLAN_FORM_SUBMIT_DOCTOR_TEXT = "您有患者已经提交随访计划";

    /**
     * APP医院院后随访通知（医生通知）
     */
    //待审核
    public static final String DOCTOR_APP_WAIT_REVIEW_TITLE = "院后随访审核";
    /**
     * The waiting-for-review and in-progress texts both point the doctor to the order details.
     */
    public static final String DOCTOR_APP_WAIT_REVIEW_TEXT = "您有一个院后随访订单待审核，请查看订单详情。";
    //待提交审核服务，即审核通过
    public static final String DOCTOR_APP_REVIEW_PASS_TITLE = "服务进行中";
    public static final String DOCTOR_APP_REVIEW_PASS_TEXT = "您有一个院后随访服务正在进行中，请查看订单详情。";
    //申请退款
    public static final String DOCTOR_APP_REFUND_COMPLETED_TITLE = "医生发起退款";
    /**
     * The text tells the doctor that they have completed the refund of a follow-up order.
     */
    public static final String DOCTOR_APP_REFUND_COMPLETED_TEXT = "您已完成对院后随访订单的退款操作，请查看订单详情。";

    /**
     * APP医院健康告警通知（医生通知）
     */
    //数据告警
    public static final String DOCTOR_APP_HEALTH_ALARM_TITLE = "数据告警提醒";
    /**
     * Title and text for a doctor's health-data alarm notification.
     */
    public static final String DOCTOR_APP_HEALTH_ALARM_TEXT = "您有新的数据告警，请点击查看";

}
