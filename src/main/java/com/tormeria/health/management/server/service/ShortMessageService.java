package com.tormeria.health.management.server.service;

/**
 *短信推送
 *
 */
public interface ShortMessageService {

    /**
     *支付成功后小程序给患者推送消息
     *
     * @param orderId 订单id
     */
    void paidPatientSMSPush(Long orderId);

    /**
     *支付成功后小程序给医生推送消息
     *
     * @param orderId 订单id
     */
    void paidDoctorSMSPush(Long orderId);

    /**
     *审核通过后给患者推送短信
     *
     * @param orderId 订单id
     */
    void reviewPassedPatientSMSPush(Long orderId);

    /**
     *退款成功后给患者推送短信
     *
     * @param orderId 订单id
     */
    void refundPatientSMSPush(Long orderId);

    /**
     *发起申请退款后给医生推送短信
     *
     * @param orderId 订单id
     */
    void applicationRefundDoctorSMSPush(Long orderId);

    /**
     *申请退款自动通过后给患者推送短信
     *
     * @param orderId 订单id
     */
    void applicationRefundPatientSMSPush(Long orderId);

    /**
     * 主动取消订单后，给患者推送短信
     *
     * @param orderId 订单id
     */
    void cancelPatientPatientSMSPush(Long orderId);

    /**
     *订单超时未审核自动取消，给患者发送消息
     *
     * @param orderId 订单id
     */
    void expiredPatientPatientSMSPush(Long orderId);


    /**
     * The followup methods take a String id, unlike the order pushes above, which take a Long
     * order id.
     */
    void doctorStartFollowupForPatient(String followupId);

    void endFollowupForPatient(String followupId);

    /**
     * Takes a form id as a String.
     */
    void form(String formId);

    void healthEducation(String educationId);

    /**
     * Sends a push after a form is submitted, keyed by the form id.
     */
    void formSubmit(String formId);
}
