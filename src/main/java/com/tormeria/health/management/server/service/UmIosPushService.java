/*
 * Lists the iOS App pushes, matching the Android set one for one. Most take a numeric id, and the
 * alarm push takes an app code, user id and device number. Form submission takes a follow-up order
 * detail id and is used when the doctor's last login device is iOS.
 */
package com.tormeria.health.management.server.service;

/**
 * 友盟IOS APP推送（服务包订单、随访计划、健康数据告警的通知）
 */
public interface UmIosPushService {

    void createOrderUmIosPush(Long id);

    void paidUmIosPush(Long id);

    void reviewedUmIosPush(Long id);

    void refundedUmIosPush(Long id);

    void applyRefundedUmIosPush(Long id);

    void timeoutCancelUmIosPush(Long id);

    void expireUmIosPush(Long id);

    void followupPaidForDoctorIOS(Long id);

    void formSubmitIosPush(String followupPlanOrderDetailId);

    void reviewedDoctorUmIosPush(Long id);

    void waitToreviewDoctorUmIosPush(Long id);

    void applyRefundedDoctorUmIosPush(Long id);

    void pushHealthAlarmData(String appCode, String userId, String deviceNumber);
}
