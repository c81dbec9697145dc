/*
 * Text and codes for app push notifications. Each patient-facing event (consultation or outpatient
 * visit succeeded, cancelled or completed) has a short description paired with a longer body.
 * Alongside these sit request titles, action codes, device types, push channels, recipient roles
 * and reminder titles. All fields are public static final Strings, and the class has no methods or
 * state.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * Several titles near the end have identical text in CommonConstants, but they are separate
 * fields, so editing one copy leaves the other unchanged.
 */
public class ApppushTitleConstants {

    /**
     * APP推送标题
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE = "咨询申请提醒";

    /**
     * Follow-up-visit wording that sits beside the consultation-request title above; nothing in
     * this class decides which of the two is used.
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE_NOS = "复诊申请提醒";

    /**
     * APP推送名称
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_NAME ="患者向您发起了问诊";

    public static final String MANAGEMENT_REFERRAL_TO_DOCTOR ="患者被转诊通知";


    /**
     * APP推送通知类型--> 医生已接诊
     */

    public static final String ACCEPTS_APP_PUSH_DESCRIPTION ="医生已接诊";

    /**
     * The four action codes below are short opaque strings, so changing a value breaks any
     * comparison made against the old text.
     */
    public static final String ACCEPTS_ACTION = "ysjz";

    public static final String WAITING_ACTION = "hzbd";

    public static final String SENDVIDEO_ACTION = "fqsp";

    /**
     * Kept as a String even though it holds digits, so compare it as text, not as a number.
     */
    public static final String DOCTOR_ACTION = "426";

    /**
     * Body paired with ACCEPTS_APP_PUSH_DESCRIPTION above.
     */
    public static final String ACCEPTS_APP_PUSH_BODY ="医生已接诊,点击下方诊疗去就诊吧。";

    /**
     * APP推送通知类型--> 问诊申请成功
     */

    public static final String SUCCESSFUL_OV_APP_PUSH_DESCRIPTION ="问诊申请成功";

    public static final String SUCCESSFUL_OV_APP_PUSH_BODY ="在线问诊申请成功,请进入问诊会话。";


    /**
     * APP推送通知类型--> 问诊已取消
     */
    public static final String CANCEL_OV_APP_PUSH_DESCRIPTION ="问诊已取消";

    /**
     * Cancellation body telling the patient that the refund returns to the paying account; the
     * outpatient version below says the same for a withdrawn registration.
     */
    public static final String CANCEL_OV_APP_PUSH_BODY ="您本次问诊已取消，退款将退还至支付账户。";


    /**
     * APP推送通知类型--> 问诊已完成
     */
    public static final String COMPLETE_OV_APP_PUSH_DESCRIPTION ="问诊已完成";

    /**
     * Completion body asking the patient to rate the doctor; COMPLETE_NO_APP_PUSH_BODY uses the
     * same wording for outpatient visits.
     */
    public static final String COMPLETE_OV_APP_PUSH_BODY ="你本次问诊已完成，请对医生进行评价。";


    /**
     * APP推送通知类型--> 门诊申请成功
     */
    public static final String SUCCESSFUL_NO_APP_PUSH_DESCRIPTION ="门诊申请成功";

    public static final String SUCCESSFUL_NO_APP_PUSH_BODY ="门诊申请成功,请您按预约时间进行候诊报到";


    /**
     * APP推送通知类型--> 门诊已取消
     */
    public static final String CANCEL_NO_APP_PUSH_DESCRIPTION ="门诊已取消";

    public static final String CANCEL_NO_APP_PUSH_BODY ="您本次门诊已退号，退款将退还至支付账户。";


    /**
     * APP推送通知类型--> 门诊已完成
     */
    public static final String COMPLETE_NO_APP_PUSH_DESCRIPTION ="门诊已完成";

    public static final String COMPLETE_NO_APP_PUSH_BODY ="你本次门诊已完成，请对医生进行评价。";

    /**
     * 设备类型--> IOS
     */
    public static final String DEVICE_TYPE_IOS ="IOS";


    /**
     * 设备类型--> ANDROID
     */
    public static final String DEVICE_TYPE_ANDROID ="Android";


    /**
     * 推送方式--> 友盟推送
     */
    public static final String YOUMENG_PUSH_TYPE ="youmengPush";

    /**
     * 推送方式--> 微信小程序推送
     */
    public static final String WX_PUSH_TYPE ="weChatApplets";

    /**
     * 推送方式--> 短信推送
     */
    public static final String SMS_PUSH_TYPE ="sms";

    /**
     * 推送角色--> 医生
     */
    public static final String DOCTOR_TYPE ="doctor";

    /**
     * 推送角色--> 患者
     */
    public static final String PATIENT_TYPE ="patient";

    /**
     * 推送提醒标题 --> 延时提醒
     */
    public static final String MIN_PRE_TITLE = "延时提醒";

    /**
     * 标记延时问诊
     */
    public static final String DELAYED_REMIND = "zl_ystx";

    /**********************  消息推送类别标题  *************************/

    /**
     * 消息提醒标题：医生超时未接待提醒
     */
    public final static String PATIENT_DOCTOR_OVERTIME_TITLE = "医生超时未接待";

    /**
     * 消息提醒标题：候诊提醒
     */
    public final static String PATIENT_WAITE_REMIND_TITLE = "候诊提醒";

    /**
     * 消息提醒标题：医生发起视频问诊提醒
     */
    public final static String PATIENT_VIDEO_INQUIRY_TITLE = "医生邀请您视频问诊";

    /**
     * 消息提醒标题：医生拒绝问诊提醒
     */
    public final static String PATIENT_DOCTOR_REFUSE_TITLE = "医生拒绝问诊";

    /**
     * 消息提醒标题：医生停诊提醒
     */
    public final static String PATIENT_DOCTOR_CLOSE_TITLE = "医生停诊通知";

    /**
     * 消息提醒标题：订单完成提醒
     */
    public final static String PATIENT_DOCTOR_CLOSE_ORDER_TITLE = "订单完成通知";


    /**
     * 消息提醒标题：医生转诊提醒
     */
    public final static String PATIENT_REFERRAL_TITLE = "医生转诊通知";

    /**
     * 开具复诊病历提醒标题
     */
    public final static String FOLLOW_UP_CASE_TITLE = "开具复诊病历提醒";

    /**
     * 开具诊疗意见提醒标题
     */
    public final static String MEDICAL_OPINION_TITLE = "开具诊疗意见提醒";



}
