/*
 * Lists the template keys for mini-program notifications, one snake_case string per event. The
 * events cover application success, doctor acceptance, cancellation, completion, video and voice
 * requests, refusal, timeout, treatment reminders, referral, schedule closure, waiting, passed
 * number, the referral manager and the follow-up time notice.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class SmallProgramPushConstants {
    //申请成功提醒
    public static final String APPLICATION_SUCCESS_NOTIFY = "application_success_notify";
    //医生接诊提醒
    public static final String DOCTOR_RECEIVED_REMIND = "doctor_received_remind";
    public static final String ORDER_CANCEL_NOTIFY = "order_cancel_notify";
    public static final String SERVER_FINISHED_NOTIFY = "server_finished_notify";
    /*视频推送*/
    public static final String VIDEO_REQUEST_NOTIFY = "video_request_notify";
    /*语音推送*/
    public static final String SOUND_REQUEST_NOTIFY = "sound_request_notify";
    public static final String REFUSAL_TREATMENT_NOTIFY = "refusal_treatment_notify";
    /**
     * Most keys in this class end in _notify or _remind, but this value ends in _notification, so
     * it must be used exactly as written.
     */
    public static final String TIMEOUT_PROCESSING_NOTIFICATION = "timeout_processing_notification";

    //处理提醒推送
    public static final String TREATMENT_NOTIFY = "treatment_notify";
    //处理提醒超时
    public static final String TREATMENT_NOTIFY_OVERTIME = "treatment_notify_overtime";

    //转诊提醒
    public static final String REFERRAL_NOTIFY = "doctor_referred_remind";
    /*
    停诊通知 医生
     */
    public static final String DOCTOR_CLOSE_SCHEDULE = "doctor_close_schedule";
    /*
     * 候诊提醒
     */
    public static final String WAITING_REMINDER = "waiting_reminder";
    /*
     * 挂号上过号提醒
     */
    public static final String PASS_NUMBER = "pass_number";
    /*
     * 转诊医管
     */
    public static final String REFERRAL_MANAGER = "referral_manager";
    /*
     *复诊时间提醒
     */
    public static final String FZ_TIME_NOTICE = "fz_time_notice";
}
