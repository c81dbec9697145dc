/*
 * Defines the notifications the platform can push. Each constant pairs a template code with a
 * short title, the message body shown to the user, and the mini-program page path the message
 * opens. getPushConfigEnum turns a stored template code back into its constant by scanning the
 * constants in order. The codes are all distinct, so at most one constant matches. Every field has
 * a setter, so a change made through one constant is seen by every later reader of that constant
 * in the same process.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

/**
 * @ClassName PushConfigEnum
 * @Description 公众号模板类型枚举类
 */
public enum PushConfigEnum {
    /**
     * 申请成功通知
     */
    APPLICATION_SUCCESS_NOTIFY("application_success_notify", "申请支付成功", "您的咨询已申请成功，请进入小程序查看。", "pages/message/list/index"),

    /**
     * 医生已接诊提醒
     */
    DOCTOR_RECEIVED_REMIND("doctor_received_remind", "医生已接诊", "您的申请已接受，请进入小程序开始沟通。", "pages/message/list/index"),

    /**
     * 订单取消提醒
     */
    ORDER_CANCEL_NOTIFY("order_cancel_notify", "咨询申请取消", "您的申请已取消，金额将原路退还到您账户。", "pages/message/list/index"),

    /**
     * 订单完成提醒
     */
    SERVER_FINISHED_NOTIFY("server_finished_notify", "咨询服务完成", "您本次服务已完成，请点击详情对医生评价。", "netWorkOutPatient/pages/orderList/index"),

    /**
     * 视频通知提醒
     */
    VIDEO_REQUEST_NOTIFY("video_request_notify", "视频通话提醒", "医生正向您发来视频通话，请您接受邀请。", "pages/message/list/index"),

    /**
     * 语音通知提醒
     */
    SOUND_REQUEST_NOTIFY("sound_request_notify", "语音通话提醒", "医生正向您发来语音通话，请您接受邀请。", "pages/message/list/index"),

    /**
     * 医生拒绝接诊通知
     */
    REFUSAL_TREATMENT_NOTIFY("refusal_treatment_notify", "医生拒绝接诊", "您好，您的申请已被拒绝，请点击查看详情。", "pages/message/list/index"),

    /**
     * 超时取消通知
     */
    TIMEOUT_PROCESSING_NOTIFICATION("timeout_processing_notification", "医生拒绝接诊", "您好，您的申请因超时而取消，请点击查看。", "pages/message/list/index"),
    /**
     * 超过两小时没有回复消息
     */
    TREATMENT_NOTIFY_OVERTIME("treatment_notify_overtime", "医生正在等您回复", "您已超过2小时未回复，请尽快点击查看。", "pages/message/list/index"),

    /**
     * 重新回复通知
     */
    TREATMENT_NOTIFY("treatment_notify", "医生正在等您的回复", "您的医生已回复，请进入小程序继续交流。", "pages/message/list/index"),

    /**
     * 医生转让提醒
     */
    REFERRAL_NOTIFY("doctor_referred_remind", "医生已将咨询转让", "医生已经转让本次咨询，请点击查看详情。", "pages/message/list/index"),

    /**
     * 停诊提醒
     */
    DOCTOR_CLOSE_SCHEDULE("doctor_close_schedule", "医生停诊", "抱歉，医生已停诊，问诊订单已为您退款。", "pages/message/list/index"),

    /**
     * 候诊提醒
     */
    WAITING_REMINDER("waiting_reminder", "候诊提醒", "咨询订单已到您预约时间，点击前往候诊报道", "pages/message/list/index"),
    PATIENT_ANESTHESIA_ASSESSMENT("patient_anesthesia_assessment", "麻醉评估提醒", "医生邀请您完成麻醉评估，请进入小程序填写。", "pages/message/list/index");
    
    private String templateCode;

    /**
     * Short title of the notice. TIMEOUT_PROCESSING_NOTIFICATION uses the same title as
     * REFUSAL_TREATMENT_NOTIFY.
     */
    private String hint;

    private String promptContent;

    /**
     * Page path inside the mini-program. Every constant except SERVER_FINISHED_NOTIFY opens the
     * message list page.
     */
    private String jumpUrl;

    PushConfigEnum(String templateCode, String hint, String promptContent, String jumpUrl) {
        this.templateCode = templateCode;
        this.hint = hint;
        this.promptContent = promptContent;
        this.jumpUrl = jumpUrl;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    /**
     * Overwrites the code on the shared constant, which changes what getPushConfigEnum matches for
     * every later call.
     */
    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getPromptContent() {
        return promptContent;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Returns null for a null or empty code. Otherwise codes are compared exactly and
     * case-sensitively, so "Order_cancel_notify" finds nothing. Lookup goes by template code, not
     * by constant name: REFERRAL_NOTIFY is found with "doctor_referred_remind".
     */
    public static PushConfigEnum getPushConfigEnum(String templateCode) {
        if (StringUtils.isEmpty(templateCode)) {
            return null;
        }
        for (PushConfigEnum pushConfigEnum : PushConfigEnum.values()) {
            if (pushConfigEnum.getTemplateCode().equals(templateCode)) {
                return pushConfigEnum;
            }
        }
        return null;
    }
}
