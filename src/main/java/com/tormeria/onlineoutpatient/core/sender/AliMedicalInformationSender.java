/*
 * Publishes doctor data, doctor state and order data events to the same delay exchange that
 * carries order tasks, each under its own routing key. The x-delay header is 0, so the exchange
 * routes them on at once. The three methods differ only in routing key and log text; each takes a
 * DoctorMessageEventsVo payload and sets no delivery mode.
 */
package com.tormeria.onlineoutpatient.core.sender;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 发送医生或订单队列消息
 */
@Service
public class AliMedicalInformationSender {

    private final static Logger log = LoggerFactory.getLogger(AliMedicalInformationSender.class);

    @Autowired
    private AmqpTemplate rabbitTemplate;

    /**
     * @description 发送医生队列
     */
    public void sendDoctorInformationData(DoctorMessageEventsVo doctorMessageEventsVo) {
        log.info("-------------支付宝同步【医生】信息队列-------------");

        rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "doctor.information.data.key", doctorMessageEventsVo, message -> {
            // The header is still set to 0 because these messages pass through the delay exchange;
            // the receiving queue is chosen by the routing key alone.
            message.getMessageProperties().setHeader("x-delay", 0);
            log.info("添加完成：" + JSONObject.toJSONString(doctorMessageEventsVo));
            return message;
        });
        log.info("--------------支付宝同步【医生】队列添加完成--------------");
    }

    /**
     * @description 发送医生状态队列
     */
    public void sendDoctorInformationState(DoctorMessageEventsVo doctorMessageEventsVo) {
        log.info("-------------支付宝同步【医生状态】信息队列-------------");

        // Only the routing key doctor.information.state.key separates state events from the data
        // events sent above.
        rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "doctor.information.state.key", doctorMessageEventsVo, message -> {
            message.getMessageProperties().setHeader("x-delay", 0);
            log.info("添加完成：" + JSONObject.toJSONString(doctorMessageEventsVo));
            return message;
        });
        log.info("--------------支付宝同步【医生状态】队列添加完成--------------");
    }

    /**
     * @description 发送订单队列
     */
    public void sendOrderInformationData(DoctorMessageEventsVo doctorMessageEventsVo) {
        log.info("-------------支付宝同步【订单】信息队列-------------");

        // Order events use the same DoctorMessageEventsVo type as doctor events; the routing key
        // order.information.data.key is what sets them apart.
        rabbitTemplate.convertAndSend("byh-online-outpatient-delay-exchange", "order.information.data.key", doctorMessageEventsVo, message -> {
            message.getMessageProperties().setHeader("x-delay", 0);
            log.info("添加完成：" + JSONObject.toJSONString(doctorMessageEventsVo));
            return message;
        });
        log.info("--------------支付宝同步【订单】队列添加完成--------------");
    }
}
