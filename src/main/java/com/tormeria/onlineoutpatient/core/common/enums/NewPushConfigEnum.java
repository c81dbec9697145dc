/*
 * Holds the fixed set of patient push messages, each pairing a template code with a title, body
 * text and page path. Callers turn a template code string into its constant with getPushConfigEnum
 * and then read the text and path through the getters. The setters change the single shared
 * constant, so an edit made through them is seen by every caller in the same JVM.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import org.apache.commons.lang.StringUtils;

public enum NewPushConfigEnum {

    /**
     * The first constructor argument, not the constant name, is the key that getPushConfigEnum
     * matches on, so renaming a constant does not change lookups but editing this string does.
     */
    APPLICATION_SUCCESS_NOTIFY("application_success_notify","申请支付成功","您的复诊已申请成功，请进入小程序查看。","pages/message/list/index"),
    DOCTOR_RECEIVED_REMIND("doctor_received_remind","医生已接诊","您的申请已接受，请进入小程序开始沟通。","pages/message/list/index"),
    ORDER_CANCEL_NOTIFY("order_cancel_notify","复诊申请取消","您的申请已取消，金额将原路退还到您账户。","pages/message/list/index"),
    SERVER_FINISHED_NOTIFY("server_finished_notify","复诊服务完成","您本次服务已完成，请点击详情对医生评价。","furtherConsultation/pages/orderList/index"),
    VIDEO_REQUEST_NOTIFY("video_request_notify","视频通话提醒","医生正向您发来视频通话，请您接受邀请。","pages/message/list/index"),
    SOUND_REQUEST_NOTIFY("sound_request_notify","语音通话提醒","医生正向您发来语音通话，请您接受邀请。","pages/message/list/index"),
    REFUSAL_TREATMENT_NOTIFY("refusal_treatment_notify","医生拒绝接诊","您好，您的申请已被拒绝，请点击查看详情。","pages/message/list/index"),
    TIMEOUT_PROCESSING_NOTIFICATION("timeout_processing_notification","医生拒绝接诊","您好，您的申请因超时而取消，请点击查看。","pages/message/list/index"),
    TREATMENT_NOTIFY_OVERTIME("treatment_notify_overtime","医生正在等您回复","您已超过2小时未回复，请尽快点击查看。","pages/message/list/index"),
    TREATMENT_NOTIFY("treatment_notify","医生正在等您的回复","您的医生已回复，请进入小程序继续交流。","pages/message/list/index"),
    /**
     * An empty jumpUrl, as here and on the last two constants, gives callers a blank path rather
     * than null.
     */
    DOCTOR_CLOSE_SCHEDULE("doctor_close_schedule","医生停诊","抱歉，医生已停诊，问诊订单已为您退款。",""),
    WAITING_REMINDER("waiting_reminder","候诊提醒","复诊订单已到您预约时间，点击前往候诊报道","pages/message/list/index"),
    PASS_NUMBER("pass_number","过号提醒","您已错过医生叫号,点击查看详情。","pages/message/list/index"),
    REFERRAL_MANAGER("referral_manager","转诊提醒","您的就诊已被转诊,点击查看详情。","pages/message/list/index"),
    /**
     * The code string differs from the constant name here, so this constant is found with
     * "zk_video_push", not "zk_video_notic".
     */
    ZK_VIDEO_NOTIC("zk_video_push","语音通话提醒","医生正向您发来语音通话,请您接收邀请",""),
    ZK_DOCTOR_REFUND("zk_doctor_refund","医生拒绝开方","处方开具失败,请重新选择药品下单","");

    private String templateCode;//模板code
    private String hint;//标签
    private String promptContent;//提示内容
    private String jumpUrl;//跳转路径

    /**
     * Each constant passes its strings as code, hint, content and path, in that order; swapping
     * two arguments in a constant would silently swap those fields.
     */
    NewPushConfigEnum(String templateCode, String hint, String promptContent, String jumpUrl){
        this.hint = hint;
        this.jumpUrl = jumpUrl;
        this.promptContent = promptContent;
        this.templateCode = templateCode;
    }


    public String getTemplateCode() {
        return templateCode;
    }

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
     * Returns null for a null or empty code, since commons-lang isEmpty treats both as empty, and
     * also for any code that no constant carries. Otherwise it scans values() in declaration order
     * and returns the first exact, case-sensitive match, so "Treatment_Notify" finds nothing.
     */
    public static NewPushConfigEnum getPushConfigEnum(String templateCode) {
        if (StringUtils.isEmpty(templateCode)) {
            return null;
        }
        for (NewPushConfigEnum newPushConfigEnum : NewPushConfigEnum.values()) {
            if (newPushConfigEnum.getTemplateCode().equals(templateCode)) {
                return newPushConfigEnum;
            }
        }
        return null;
    }

}
