/*
 * Sends an order number to the medical-record appointment exchange declared in RabbitMqConfig. An
 * x-delay header makes that delayed-message exchange hold the message before routing it to the
 * bound compensation queue.
 */
package com.tormeria.health.management.server.rabbitmq;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

/**
 *
 * 延时消息队列
 */
@Component
public class DelayedServiceMassMessagingMqUtil {

    private static final Logger log = LoggerFactory.getLogger(DelayedServiceMassMessagingMqUtil.class);

    public void senderDelayedOrderNumber(RabbitTemplate rabbitTemplate, String messageId, long delayedTime){
        rabbitTemplate.convertAndSend(RabbitMqConfig.PAY_MEDICAL_RECORD_APPOINTMENT_NAME,
                RabbitMqConfig.PAY_MEDICAL_RECORD_APPOINTMENT_KEY, messageId, message ->{
                    // toMinutes truncates, so a delay of 90000 ms is logged as 1 minute.
                    log.info("当前推送套餐订单预计{}分钟后被消费,订单编号为{}", TimeUnit.MILLISECONDS.toMinutes(delayedTime),messageId);
                    // The delayed-message exchange reads this header as the number of milliseconds
                    // to hold the message before routing it by key.
                    message.getMessageProperties().setHeader("x-delay",delayedTime);
                    log.info("send message to rabbitmq: "+messageId);
                    return message;
                });
    }
}
