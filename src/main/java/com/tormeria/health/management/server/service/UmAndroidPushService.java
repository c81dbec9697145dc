/*
 * Lists the Android App pushes. Most take a numeric id, and the health alarm push takes an app
 * code, user id and device number. Form submission takes a follow-up order detail id and is called
 * when a doctor's last login device is Android.
 */
package com.tormeria.health.management.server.service;

/**
 * 友盟安卓APP推送（服务包订单、随访计划、健康数据告警的通知）
 */
public interface UmAndroidPushService {

    void createOrderUMAndroidPush(Long id);

    void paidUMAndroidPush(Long id);

    void reviewedUMAndroidPush(Long id);

    void refundedUMAndroidPush(Long id);

    void applyRefundedUMAndroidPush(Long id);

    void timeoutCancelUMAndroidPush(Long id);

    void expireUMAndroidPush(Long id);

    void followupPaidForDoctor(Long id);

    void formSubmitAndroidPush(String followupPlanOrderDetailId);

    void reviewedDoctorUMAndroidPush(Long id);

    void waitToreviewDoctorUMAndroidPush(Long id);

    void applyRefundedDoctorUMAndroidPush(Long id);

    void pushHealthAlarmData(String appCode, String userId, String deviceNumber);
}
