/*
 * Pushes a doctor-queue message for a new order, keyed only by doctor id.
 */
package com.tormeria.onlineoutpatient.core.service;

public interface GoEasyPushService {

    /**
     * 推送医生队列消息
     * @param doctorId
     */
    void newOrderToReceive(String doctorId);
}
