/*
 * Holds the fixed strings used to build push notifications for doctors and patients: titles, short
 * descriptions and body texts for consultation and outpatient events, action codes that tell the
 * front end where a tap leads, and keys naming the device, push channel and recipient type. The
 * class declares only public static final String fields and no methods, so callers read the values
 * directly and nothing here keeps state or needs a call order. All values are compile-time
 * constants, so changing one means recompiling every class that reads it.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * Events come in pairs of a _DESCRIPTION short line and a _BODY longer text for the same
 * notification, such as payment success, cancel and complete, with one set for consultations and
 * one for outpatient visits. The three DOCTOR_APPLICATION title variants differ only in the kind
 * of application named in their text.
 */
public class ApppushTitleConstants {
    /**
     * 预约申请接收消息标题
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE = "咨询申请提醒";
    /**
     * 预约申请接收消息标题
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE_NOS = "复诊申请提醒";
    /**
     * 预约申请接收消息标题
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_TITLE_BMMZ = "便民门诊申请提醒";

    /**
     * 预约申请接收消息名称
     */
    public static final String DOCTOR_APPLICATION_APP_PUSH_SUCCESSFUL_NAME = "患者向您发起了问诊";

    /**
     * 转诊申请接收消息名称
     */
    public static final String MANAGEMENT_REFERRAL_TO_DOCTOR = "患者被转诊通知";

    /**
     * 患者接诊后通知APPPUSH实体信息描述
     */
    public static final String ACCEPTS_APP_PUSH_DESCRIPTION = "医生已接诊";

    /**
     * h5 医生接诊跳转地址
     */
    public static final String ACCEPTS_ACTION = "ysjz";
    /**
     * h5 候诊页面跳转地址
     */
    public static final String WAITING_ACTION = "hzbd";
    /**
     * h5 发起视频问诊跳转地址
     */
    public static final String SENDVIDEO_ACTION = "fqsp";
    /**
     * IM私信接收地址
     */
    public static final String DOCTOR_ACTION = "426";

    /**
     * 患者接诊后通知APPPUSH实体信息信息
     */
    public static final String ACCEPTS_APP_PUSH_BODY = "医生已接诊,点击下方诊疗去就诊吧。";

    /**
     * 患者支付成功后APPPUSH实体信息描述
     */
    public static final String SUCCESSFUL_OV_APP_PUSH_DESCRIPTION = "问诊申请成功";

    /**
     * 患者支付成功后APPPUSH实体信息信息
     */
    public static final String SUCCESSFUL_OV_APP_PUSH_BODY = "在线问诊申请成功,请进入问诊会话。";

    /**
     * 取消问诊后APPPUSH实体信息描述
     */
    public static final String CANCEL_OV_APP_PUSH_DESCRIPTION = "问诊已取消";

    /**
     * 取消问诊后APPPUSH实体信息信息
     */
    public static final String CANCEL_OV_APP_PUSH_BODY = "您本次问诊已取消，退款将退还至支付账户。";


    /**
     * 完成问诊后APPPUSH实体信息描述
     */
    public static final String COMPLETE_OV_APP_PUSH_DESCRIPTION = "问诊已完成";

    /**
     * 完成问诊后APPPUSH实体信息信息描述
     */
    public static final String COMPLETE_OV_APP_PUSH_BODY = "你本次问诊已完成，请对医生进行评价。";

    /**
     * 患者支付成功后APPPUSH实体信息描述
     */
    public static final String SUCCESSFUL_NO_APP_PUSH_DESCRIPTION = "门诊申请成功";

    /**
     * 患者支付成功后APPPUSH实体信息信息
     */
    public static final String SUCCESSFUL_NO_APP_PUSH_BODY = "门诊申请成功,请您按预约时间进行候诊报到";

    /**
     * 取消门诊后APPPUSH实体信息描述
     */
    public static final String CANCEL_NO_APP_PUSH_DESCRIPTION = "门诊已取消";

    /**
     * 取消门诊后APPPUSH实体信息信息
     */
    public static final String CANCEL_NO_APP_PUSH_BODY = "您本次门诊已退号，退款将退还至支付账户。";

    /**
     * 完成门诊后APPPUSH实体信息描述
     */
    public static final String COMPLETE_NO_APP_PUSH_DESCRIPTION = "门诊已完成";

    /**
     * 完成门诊后APPPUSH实体信息信息描述
     */
    public static final String COMPLETE_NO_APP_PUSH_BODY = "你本次门诊已完成，请对医生进行评价。";


    /**
     * IOS标识
     */
    public static final String DEVICE_TYPE_IOS = "IOS";


    /**
     * 安卓标识
     */
    public static final String DEVICE_TYPE_ANDROID = "Android";


    /**
     * 友盟标识
     */
    public static final String YOUMENG_PUSH_TYPE = "youmengPush";

    /**
     * 微信小程序
     */
    public static final String WX_PUSH_TYPE = "weChatApplets";

    /**
     * 短信
     */
    public static final String SMS_PUSH_TYPE = "sms";

    /**
     * 医生类型
     */
    public static final String DOCTOR_TYPE = "doctor";

    /**
     * 患者类型
     */
    public static final String PATIENT_TYPE = "patient";


    /**
     * 提醒标题
     */
    public static final String MIN_PRE_TITLE = "延时提醒";

    /**
     * Unlike the display titles around it, this value is a short code rather than text shown to a
     * user, so editing it changes an identifier, not wording.
     */
    public static final String DELAYED_REMIND = "zl_ystx";

    /**
     * Only a title is defined for this event; this class has no matching description or body
     * constant for it.
     */
    public static final String PATIENT_DOCTOR_OVERTIME_TITLE = "医生超时未接待";

    /**
     * 候诊提醒
     */
    public static final String PATIENT_WAITE_REMIND_TITLE = "候诊提醒";

    /**
     * 视频问诊邀请
     */
    public static final String PATIENT_VIDEO_INQUIRY_TITLE = "医生邀请您视频问诊";

    /**
     * 医生拒绝问诊
     */
    public static final String PATIENT_DOCTOR_REFUSE_TITLE = "医生拒绝问诊";

    /**
     * 医生停诊
     */
    public static final String PATIENT_DOCTOR_CLOSE_TITLE = "医生停诊通知";

    /**
     * 结束问诊
     */
    public static final String PATIENT_DOCTOR_CLOSE_ORDER_TITLE = "订单完成通知";

    /**
     * Patient-side wording for a referral, alongside MANAGEMENT_REFERRAL_TO_DOCTOR, which gives
     * different wording for the same kind of event.
     */
    public static final String PATIENT_REFERRAL_TITLE="医生转诊通知";

    /**
     * 开具复诊病历提醒
     */
    public static final String FOLLOW_UP_CASE_TITLE = "开具复诊病历提醒";

    /**
     * 开具诊疗意见提醒
     */
    public static final String MEDICAL_OPINION_TITLE = "开具诊疗意见提醒";
}
