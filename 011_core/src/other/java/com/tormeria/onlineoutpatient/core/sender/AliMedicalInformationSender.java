/*
 * Holds an AMQP template and three private post-processors. Each one stamps a zero x-delay header
 * on a message, so a delayed exchange passes it on with no wait. Each then logs the event as JSON
 * and hands the same message back for sending.
 */
package com.tormeria.onlineoutpatient.core.sender;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.AmqpException;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliMedicalInformationSender {
    private static final Logger log = LoggerFactory.getLogger(AliMedicalInformationSender.class);
    @Autowired
    private AmqpTemplate rabbitTemplate;

    private final static boolean ALI_PAY_PUSH = false;

    public void sendDoctorInformationData(DoctorMessageEventsVo doctorMessageEventsVo) {
    }

    public void sendDoctorInformationState(DoctorMessageEventsVo doctorMessageEventsVo) {
    }

    public void sendOrderInformationData(DoctorMessageEventsVo doctorMessageEventsVo) {
    }

    /**
     * Changes and returns the passed message itself, not a copy. The event is used only for the
     * log line, where fastjson serializes it.
     */
    private static Message addOrderInformationDataDelay(final DoctorMessageEventsVo doctorMessageEventsVo, Message message) throws AmqpException {
        //设置延迟头，立即投递
        message.getMessageProperties().setHeader("x-delay",0);
        log.info("添加完成："+ JSONObject.toJSONString(doctorMessageEventsVo));
        return message;
    }

    /**
     * Takes the same steps as the order-data variant: a zero delay, a JSON log line, and the same
     * message returned.
     */
    private static Message addDoctorInformationStateDelay(final DoctorMessageEventsVo doctorMessageEventsVo, Message message) throws AmqpException {
        //设置延迟头，立即投递
        message.getMessageProperties().setHeader("x-delay",0);
        log.info("添加完成："+ JSONObject.toJSONString(doctorMessageEventsVo));
        return message;
    }

    /**
     * Matches the other two helpers step for step, differing only in name.
     */
    private static Message addDoctorInformationDataDelay(final DoctorMessageEventsVo doctorMessageEventsVo, Message message) throws AmqpException {
        //设置延迟头，立即投递
        message.getMessageProperties().setHeader("x-delay",0);
        log.info("添加完成："+ JSONObject.toJSONString(doctorMessageEventsVo));
        return message;
    }
}
