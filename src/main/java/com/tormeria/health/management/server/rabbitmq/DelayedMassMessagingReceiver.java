/*
 * Consumes delayed queue messages that carry a mass message id and pushes that message for its
 * patients. It loads the row, pushes only while the state is "0", and then marks the row "1".
 * Missing rows and other states are logged and skipped. A push exception is logged and swallowed,
 * and the row stays pending.
 */
package com.tormeria.health.management.server.rabbitmq;

import cn.hutool.core.date.DateTime;

import com.tormeria.health.management.server.entity.MassMessagingEntity;
import com.tormeria.health.management.server.mapper.MassMessagingMapper;
import com.tormeria.health.management.server.service.PushService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 群发消息延时队列消费者：推送时间到达后收到群发消息id，
 * 仍是待发送（state 0）的群发推送给患者并置为已完成（state 1）；已撤销（state 2）或已完成的不再推送。
 */
@Component
public class DelayedMassMessagingReceiver {

    private static final Logger log = LoggerFactory.getLogger(DelayedMassMessagingReceiver.class);

    /** 状态 0待发送 1已完成 2已撤销 */
    private static final String STATE_WAIT = "0";
    private static final String STATE_DONE = "1";

    @Autowired
    private MassMessagingMapper massMessagingMapper;

    @Autowired
    private PushService pushService;

    /**
     * Each message is the mass message id as a string, sent by DelayedServiceMassMessagingMqUtil.
     */
    @RabbitListener(queues = RabbitMqConfig.PAY_MEDICAL_RECORD_APPOINTMENT_QUEUE_NAME)
    @RabbitHandler
    public void process(String messageId) {
        log.info("======群发消息延时推送MQ任务=========: {}", messageId);
        MassMessagingEntity massMessagingEntity = massMessagingMapper.selectById(messageId);
        if (massMessagingEntity == null) {
            log.info("群发消息 {} 不存在, 不推送", messageId);
            return;
        }
        // Any state other than "0" is skipped, for example a revoked message or one already
        // finished by an earlier delivery. As a result, a redelivered id is not pushed again.
        if (!STATE_WAIT.equals(massMessagingEntity.getState())) {
            log.info("群发消息 {} 状态为 {}, 不是待发送, 不推送", messageId, massMessagingEntity.getState());
            return;
        }
        try {
            pushService.MassMessagingMsgPush(massMessagingEntity);
        } catch (Exception e) {
            // 推送异常时保持待发送状态并确认消息，避免同一条消息被反复重投
            log.error("群发消息 {} 推送异常", messageId, e);
            return;
        }
        // The state changes only after the push returns, and the whole loaded row is written back
        // with its new state and update time.
        massMessagingEntity.setState(STATE_DONE);
        massMessagingEntity.setUpdateTime(DateTime.now());
        massMessagingMapper.updateById(massMessagingEntity);
        log.info("群发消息 {} 推送完成", messageId);
    }
}
