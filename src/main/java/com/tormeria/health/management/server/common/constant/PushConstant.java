/*
 * Collects the template codes the push center uses for SMS and app notifications to patients and
 * doctors. They cover follow-up plan events and the order lifecycle of payment, review, refund,
 * cancellation and expiry. The fields are plain string constants grouped by channel and recipient,
 * and nothing is computed or held as state.
 */
package com.tormeria.health.management.server.common.constant;

/**
 * 推送中心
 *
 */
public class PushConstant {

    /************************************* 短信 *****************************************/

    /**
     * 短信编号  患者通知模板
     */
    public static final String SMS_DOCTOR_FORM_SUBMIT = "sfjh_submit";
    public static final String SMS_PATIENT_ORDER_AUDIT_PASS = "jkgl_shwc_hyt";        //  jkgl_shwc_hyt    审核完成
    /**
     * Patient order SMS codes wrap a short event part in the "jkgl_" prefix and "_hyt" suffix. For
     * example, "jkgl_zfcg_hyt" carries "zfcg", the lower-case form of
     * CommonConstant.PAY_ACTION_CODE.
     */
    public static final String SMS_PATIENT_ORDER_PAY_SUCCESS = "jkgl_zfcg_hyt";       //  jkgl_zfcg_hyt    支付成功
    public static final String SMS_PATIENT_ORDER_APPLY_REFUND = "jkgl_sqtk_hyt";      //  jkgl_sqtk_hyt    申请退款
    public static final String SMS_PATIENT_ORDER_EXPIRE = "jkgl_ddgq_hyt";            //  jkgl_ddgq_hyt    订单过期
    public static final String FORM_SHORT_SEND = "sfbd_wait";                        // 表单提交结果,待处理
    /**
     * DOCTOR_CONFIRM_FOLLOWUP in the app section holds the same "sfjh_confirm" value. The two
     * fields are separate, so changing one leaves the other unchanged.
     */
    public static final String PAID_FOLLOWUP_TO_DOCTOR = "sfjh_confirm";             // 向医生推送需要提交随访计划的短信
    public static final String DOCTOR_START_FOLLOWUP = "sfjh_start";                 // 医生提交随访计划后向患者推送的消息
    public static final String FOLLOWUP_END = "sfjh_end";                           //  医生点击结束后推送的消息
    /**
     * "jkxj" is the health-education code also listed in CommonConstant's business-type comment.
     */
    public static final String HEALTH_EDUCATION_SHORT_SEND = "jkxj";                  //  发送健康宣教短信链接

    //  jkgl_ddytk_hyt    您选择的互联网诊疗服务已退款。
    public static final String SMS_PATIENT_REFUNDED = "jkgl_ddytk_hyt";
    //  jkgl_ddyqx_hyt    您已成功取消预约诊疗服务，请合理安排就医，保持健康生活。
    public static final String SMS_PATIENT_CANCELLED = "jkgl_ddyqx_hyt";


    /**
     * 发送短信编号  医生通知模板
     */
    //  jkgl_dddsh_hyt    患者预约互联网诊疗,请及时登录医院管理台审核
    public static final String SMS_DOCTOR_TO_BE_AUDITED = "jkgl_dddsh_hyt";
    //  jkgl_tksqfs_hyt    患者向您发起了申请退款，请及时登录医院管理台处理。
    public static final String SMS_DOCTOR_REFUND_APPLY = "jkgl_tksqfs_hyt";

    /************************************* app *****************************************/
    /**
     * app  患者通知模板
     */
    public static final String APP_PATIENT_PAY_VERIFY = "health_manage_pay-verify";                  // 用户支付成功待审核
    /**
     * Patient app codes all use the "health_manage_" prefix, so none of them equals a patient SMS
     * code above.
     */
    public static final String APP_PATIENT_TO_PAY = "health_manage_application_success";                // 用户申请成功待支付
    public static final String APP_PATIENT_VERIFY_SUCCESS = "health_manage_verify_success";               // 用户支付审核成功
    public static final String APP_PATIENT_REFUND_SUBMIT = "health_manage_refound_submit";              // 用户申请退款已提交
    public static final String APP_PATIENT_EXPIRED = "health_manage_expired";                      // 过期提醒
    public static final String APP_PATIENT_REFUND_VERIFY = "health_manage_refound_verify";               // 退款审核通知
    public static final String APP_PATIENT_CANCEL_ORDER = "health_manage_cancel_order";                // 用户取消订单

    /**
     * app  医生通知模板
     */
    public static final String DOCTOR_CONFIRM_FOLLOWUP = "sfjh_confirm";                     // 待开始确认
    public static final String REVIEWED_DOCTOR = "health_manage_doing";
    /**
     * Doctor app codes: "health_manage_doing" is for an order in progress after review, and
     * "health_manage_dsh" for one awaiting review.
     */
    public static final String WAIT_TO_REVIEW_DOCTOR = "health_manage_dsh";
    /**
     * 你有个患者已经成功申请退款，请前往平台查看。
     */
    public static final String APPLY_REFUNDED_DOCTOR = "health_manage_fqtk";
    public static final String HEALTH_ALARM = "health_manage_alarm";
}
