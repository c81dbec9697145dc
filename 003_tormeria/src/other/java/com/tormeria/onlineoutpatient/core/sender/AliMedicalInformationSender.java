/*
 * Publishes a DoctorMessageEventsVo to a single RabbitMQ exchange through the injected
 * AmqpTemplate. Three methods differ only in routing key: doctor data, doctor state and order
 * data. Each converts the payload, sets a zero x-delay header in a post-processor, and logs before
 * and after the send. The only state the methods share is the template and the logger.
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
 * 建立一个消息的发送Sender  通过AmqpTemplate API订阅消息发送数据提供者
 */
@Service
public class AliMedicalInformationSender {

    private static final Logger log = LoggerFactory.getLogger(AliMedicalInformationSender.class);

    @Autowired
    private AmqpTemplate rabbitTemplate;

    /**
     * 同步支付宝【医生】信息队列
     * @param doctorMessageEventsVo
     */
    public void sendDoctorInformationData(DoctorMessageEventsVo doctorMessageEventsVo){
        log.info("-------------支付宝同步【医生】信息队列-------------");
        // convertAndSend serializes the payload with the template's converter and passes the built
        // Message through the lambda before publishing. Consumers bound to this exchange tell the
        // three event kinds apart by routing key alone.
        rabbitTemplate.convertAndSend("byh-online-outpatient-jsgy-delay-exchange","doctor.information.data.key.jsgy", doctorMessageEventsVo, message -> {
            // A delayed-message exchange reads the x-delay header, and 0 means no wait, so the
            // event is routed at once even though it passes through the delay exchange.
            message.getMessageProperties().setHeader("x-delay",0);
            // This log runs inside the post-processor, so it fires before the message is published
            // and does not confirm delivery.
            log.info("添加完成："+ JSONObject.toJSONString(doctorMessageEventsVo));
            return message;
        });
        // This line is reached only if convertAndSend returned normally; an AmqpException from the
        // send propagates to the caller and skips it.
        log.info("--------------支付宝同步【医生】队列添加完成--------------");
    }

    /**
     * 同步支付宝【医生】状态队列
     * @param doctorMessageEventsVo
     */
    public void sendDoctorInformationState(DoctorMessageEventsVo doctorMessageEventsVo){
        log.info("-------------支付宝同步【医生状态】信息队列-------------");
        rabbitTemplate.convertAndSend("byh-online-outpatient-jsgy-delay-exchange","doctor.information.state.key.jsgy", doctorMessageEventsVo, message -> {
            message.getMessageProperties().setHeader("x-delay",0);
            log.info("添加完成："+ JSONObject.toJSONString(doctorMessageEventsVo));
            return message;
        });
        log.info("--------------支付宝同步【医生状态】队列添加完成--------------");
    }

    /**
     * 同步支付宝【订单】信息队列
     * @param doctorMessageEventsVo
     */
    public void sendOrderInformationData(DoctorMessageEventsVo doctorMessageEventsVo){
        log.info("-------------支付宝同步【订单】信息队列-------------");
        // Order events reuse the doctor event type as their payload; only this routing key
        // separates them from doctor data.
        rabbitTemplate.convertAndSend("byh-online-outpatient-jsgy-delay-exchange","order.information.data.key.jsgy", doctorMessageEventsVo, message -> {
            message.getMessageProperties().setHeader("x-delay",0);
            log.info("添加完成："+ JSONObject.toJSONString(doctorMessageEventsVo));
            return message;
        });
        log.info("--------------支付宝同步【订单】队列添加完成--------------");
    }
}
