package com.tormeria.health.management.server.service;

/**
 * @description： goeasy实时推送接口
 */
public interface GoeasyService {

    /**
     * 订单已支付推送
     * @param appointmentNum 订单号
     */
    void paidGoeasyPush(Long appointmentNum);

    /**
     * 申请通过推送
     * @param appointmentNum 订单号
     * @param serviceName 服务包名称
     */
    void reviewPassedGoeasyPush(Long appointmentNum, String serviceName);

    /**
     * 申请不通过推送
     * @param appointmentNum 订单号
     */
    void doctorRefundGoeasyPush(Long appointmentNum);

    /**
     * 退款已完成推送
     * @param appointmentNum 订单号
     */
    void patientRefundGoeasyPush(Long appointmentNum);
}
