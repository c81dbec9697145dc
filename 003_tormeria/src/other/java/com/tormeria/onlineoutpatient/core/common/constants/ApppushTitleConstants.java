/*
 * Holds the fixed texts and codes used when sending push notifications: titles and bodies for
 * consultation and outpatient events (application, acceptance, success, cancellation, completion),
 * codes for the page a push opens, device type names, push channel names and recipient types.
 * There are no methods or state, only public constants for other classes to read. Every field is a
 * String initialised from a literal, so it is a compile-time constant that Java copies into each
 * class that references it; changing a value therefore means recompiling those callers as well.
 * Several titles near the end hold the same text as like-named fields in CommonConstants, but the
 * two sets are separate, so an edit to one does not reach the other.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * @Description:极光推送需要的一些常量
 */
public class ApppushTitleConstants {
    /**
     * 创建问诊类型的标题，标题1
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE = "咨询申请提醒";

    /**
     * Title 复诊申请提醒 (follow-up application reminder). It is an alternative to the 咨询申请提醒 title
     * above and to the JSKF title at the end of the class, which all share the
     * DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE prefix.
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE_NOS = "复诊申请提醒";
    /**
     * 极光推送 问诊申请 标题2
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_NAME = "患者向您发起了问诊";


    /**
     * Title 患者被转诊通知 (patient referred notice). Unlike the accept, success, cancel and complete
     * events, it has no body or action constant in this class.
     */
    public static final String MANAGEMENT_REFERRAL_TO_DOCTOR = "患者被转诊通知";


    /**
     * Text 医生已接诊 (doctor has accepted). ACCEPTS_APP_PUSH_BODY below opens with the same phrase, so
     * the description and the body of this push read consistently.
     */
    public static final String ACCEPTS_APP_PUSH_DESCRIPTION = "医生已接诊";
    /**
     * 医生已接诊的以标题打开页面
     */
    public static final String ACCEPTS_ACTION = "ysjz";
    /**
     * 候诊变动的标题
     */
    public static final String WAITING_ACTION = "hzbd";
    /**
     * 发起视频
     */
    public static final String SENDVIDEO_ACTION = "fqsp";
    /**
     * 挂号的标题
     */
    public static final String DOCTOR_ACTION = "426";
    /**
     * 极光推送 内容
     */
    public static final String ACCEPTS_APP_PUSH_BODY = "医生已接诊,点击下方诊疗去就诊吧。";

    /**
     * 极光推送 问诊申请成功 标题
     */
    public static final String SUCCESSFUL_OV_APP_PUSH_DESCRIPTION = "问诊申请成功";
    /**
     * 极光推送 问诊申请成功 内容
     */
    public static final String SUCCESSFUL_OV_APP_PUSH_BODY = "在线问诊申请成功,请进入问诊会话。";

    /**
     * 极光推送 问诊已取消 标题
     */
    public static final String CANCEL_OV_APP_PUSH_DESCRIPTION = "问诊已取消";
    /**
     * 极光推送 问诊已取消 内容
     */
    public static final String CANCEL_OV_APP_PUSH_BODY = "您本次问诊已取消，退款将退还至支付账户。";

    /**
     * 极光推送 问诊已完成 标题
     */
    public static final String COMPLETE_OV_APP_PUSH_DESCRIPTION = "问诊已完成";

    /**
     * 极光推送 问诊已完成 内容
     */
    public static final String COMPLETE_OV_APP_PUSH_BODY = "你本次问诊已完成，请对医生进行评价。";

    /**
     * 极光推送 挂号申请成功 标题
     */
    public static final String SUCCESSFUL_NO_APP_PUSH_DESCRIPTION = "门诊申请成功";
    /**
     * 极光推送 挂号申请成功 内容
     */
    public static final String SUCCESSFUL_NO_APP_PUSH_BODY = "门诊申请成功,请您按预约时间进行候诊报到";

    /**
     * 极光推送 挂号已取消 标题
     */
    public static final String CANCEL_NO_APP_PUSH_DESCRIPTION = "门诊已取消";
    /**
     * 极光推送 挂号已取消 内容
     */
    public static final String CANCEL_NO_APP_PUSH_BODY = "您本次门诊已退号，退款将退还至支付账户。";

    /**
     * 极光推送 挂号已完成 标题
     */
    public static final String COMPLETE_NO_APP_PUSH_DESCRIPTION = "门诊已完成";

    /**
     * 极光推送 挂号已完成 内容
     */
    public static final String COMPLETE_NO_APP_PUSH_BODY = "你本次门诊已完成，请对医生进行评价。";

    /**
     * ios设备类型
     */
    public static final String DEVICE_TYPE_IOS = "IOS";
    /**
     * android设备类型
     */
    public static final String DEVICE_TYPE_ANDROID = "Android";

    /**
     * 友盟推送类型
     */
    public static final String YOUMENG_PUSH_TYPE = "youmengPush";

    /**
     * 微信推送类型
     */
    public static final String WX_PUSH_TYPE = "weChatApplets";

    /**
     * sms推送
     */
    public static final String SMS_PUSH_TYPE = "sms";

    /**
     * 医生类型，用于推送
     */

    public static final String DOCTOR_TYPE = "doctor";

    /**
     * 患者类型，用于推送
     */

    public static final String PATIENT_TYPE = "patient";

    /**
     * Declared with the modifier order final static, which is equivalent to static final, so this
     * is still a compile-time constant. Its value is 延时提醒, and unlike the titles after it, it
     * carries no number in its comment.
     */
    public final static String MIN_PRE_TITLE = "延时提醒";

    /**
     * 医生接单提醒 1
     */
    public static final String DELAYED_REMIND = "zl_ystx";

    /**
     * 医生超时未接待提示标题 2
     */
    public static final String PATIENT_DOCTOR_OVERTIME_TITLE = "医生超时未接待";

    /**
     * 候诊提醒标题 3
     */
    public static final String PATIENT_WAITE_REMIND_TITLE = "候诊提醒";

    /**
     * 视频问诊请求标题 4
     */
    public static final String PATIENT_VIDEO_INQUIRY_TITLE = "医生邀请您视频问诊";

    /**
     * 医生拒绝接诊提示标题 5
     */
    public static final String PATIENT_DOCTOR_REFUSE_TITLE = "医生拒绝问诊";

    /**
     * 医生停诊通知标题 6
     */
    public static final String PATIENT_DOCTOR_CLOSE_TITLE = "医生停诊通知";

    /**
     * 订单完成通知标题 7
     */
    public static final String PATIENT_DOCTOR_CLOSE_ORDER_TITLE = "订单完成通知";
    /**
     * 医生转诊通知 8
     */
    public static final String PATIENT_REFERRAL_TITLE = "医生转诊通知";
    /**
     * 开具复诊病历通知 10
     */
    public static final String FOLLOW_UP_CASE_TITLE = "开具复诊病历提醒";
    /**
     * 开具诊疗意见通知 11
     */
    public static final String MEDICAL_OPINION_TITLE = "开具诊疗意见提醒";

    /**
     * 创建问诊类型的标题，标题1 极速开方申请提醒
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE_JSKF = "极速开方申请提醒";

    /**
     * 极速开方的打开页面标识
     */
    public static final String DOCTOR_JSKF_ACTION = "999";
}
