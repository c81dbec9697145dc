package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * 小程序推送模板code
 *
 */
public class SmallProgramPushConstants {
    /**
     * 咨询申请成功通知
     */
    public static final String APPLICATION_SUCCESS_NOTIFY = "application_success_notify";

    /**
     * 咨询申请提醒
     */
    public static final String DOCTOR_RECEIVED_REMIND = "doctor_received_remind";

    /**
     * 订单取消通知
     */
    public static final String ORDER_CANCEL_NOTIFY = "order_cancel_notify";

    /**
     * 服务完成通知
     */
    public static final String SERVER_FINISHED_NOTIFY = "server_finished_notify";

    /**
     * 邀请视频通话提醒
     */
    public static final String VIDEO_REQUEST_NOTIFY = "video_request_notify";

    /**
     * 邀请语音通话提醒
     */
    public static final String SOUND_REQUEST_NOTIFY = "sound_request_notify";

    /**
     * 医生拒绝提醒
     */
    public static final String REFUSAL_TREATMENT_NOTIFY = "refusal_treatment_notify";

    /**
     * 超时处理提醒
     */
    public static final String TIMEOUT_PROCESSING_NOTIFICATION = "timeout_processing_notification";

    /**
     * 就诊提醒
     */
    public static final String TREATMENT_NOTIFY = "treatment_notify";

    /**
     * 就诊超时提醒
     */
    public static final String TREATMENT_NOTIFY_OVERTIME = "treatment_notify_overtime";

    /**
     * 转诊提醒
     */
    public static final String REFERRAL_NOTIFY = "doctor_referred_remind";

    /**
     * 医生关闭提醒
     */
    public static final String DOCTOR_CLOSE_SCHEDULE = "doctor_close_schedule";

    /**
     * 候诊提醒
     */
    public static final String WAITING_REMINDER = "waiting_reminder";

    /**
     * 过号提醒
     */
    public static final String PASS_NUMBER = "pass_number";

    /**
     * 转诊提醒
     */
    public static final String REFERRAL_MANAGER = "referral_manager";

    /**
     * 复诊时间通知
     */
    public static final String FZ_TIME_NOTICE = "fz_time_notice";


    /**
     * 发送模板消息-code-新问诊申请提醒
     */
    public static final String INQUIRY_NEWORDER_NOTIFY_TODOCTOR = "inquiry_commen_notify_doctor";

    /**
     * 发送模板消息-code-im消息提醒
     */
    public static final String INQUIRY_NEWMSG_NOTIFY_TODOCTOR = "inquiry_newmsg_notify_doctor";

}
