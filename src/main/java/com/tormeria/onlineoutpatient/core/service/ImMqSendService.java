package com.tormeria.onlineoutpatient.core.service;



/**
 * IM 消息经 MQ 发送
 */
public interface ImMqSendService {

    /**
     * Sends the login message for the given admission id through MQ.
     */
    void sendLogin(String admId);
}
