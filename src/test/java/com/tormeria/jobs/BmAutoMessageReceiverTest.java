/*
 * Inserts an order and an admission with a chosen status, triggers the receiver, and counts the IM
 * messages pushed for that admission. The waiting case goes through RabbitMQ and polls, because
 * delivery is asynchronous. The accepted case calls process directly, so an empty result can be
 * checked at once.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.BmAutoMessageReceiver;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * RabbitMQ receiver of queue auto.message.bm.name: for an admission still waiting for its doctor, it sends the
 * patient one IM message in the doctor's name (kept by the IM stand-in).
 */
class BmAutoMessageReceiverTest extends AppTestBase {

    /**
     * convertAndSend with only a routing key publishes to the default exchange, which routes to
     * the queue of that same name.
     */
    private static final String QUEUE = "auto.message.bm.name";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private BmAutoMessageReceiver receiver;

    private final String admId = uid();
    private final String orderId = uid();

    private void givenAdmission(int status) {
        // patient_user_id u-1 is the account the message must be addressed to, as the last
        // assertion checks.
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_user_id, doctor_id, doctor_name) VALUES (?, 'u-1', '501', 'Zhang Wei')", orderId);
        // doctor_type 1 = DoctorTypeEnum.PERSONAL
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, doctor_id, doctor_name, doctor_type, serv_type, status) "
                + "VALUES (?, ?, '501', 'Zhang Wei', 1, 2, ?)", admId, orderId, status);
    }

    /** The IM messages the stand-in was asked to push for this admission. */
    private List<?> messagesPushed() {
        // The IM service returns every message it holds. Filtering on uniqueId equal to admId
        // keeps only this test's messages.
        Map<?, ?> reply = new RestTemplate().postForObject("http://localhost:9102/queryImMsg", Collections.emptyMap(), Map.class);
        return ((List<?>) reply.get("data")).stream()
                .filter(m -> admId.equals(((Map<?, ?>) m).get("uniqueId"))).collect(Collectors.toList());
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
    }

    @Test
    void admissionStillWaitingGetsTheReminderMessage() throws InterruptedException {
        // status 1 = AdmissionStatusEnum.TO_BE_RECEIVED
        givenAdmission(1);
        rabbitTemplate.convertAndSend(QUEUE, admId);
        List<?> pushed = messagesPushed();
        // Polls up to 60 times at 500 ms, about 30 seconds, for the listener to consume the
        // message and push.
        for (int i = 0; i < 60 && pushed.isEmpty(); i++) {
            Thread.sleep(500);
            pushed = messagesPushed();
        }
        // Exactly one message is expected for one queued id.
        assertEquals(1, pushed.size());
        String message = JSON.toJSONString(pushed.get(0));
        assertTrue(message.contains("非常抱歉让您久等了"), message);
        assertTrue(message.contains("u-1"), "sent to the patient's account: " + message);
    }

    @Test
    void acceptedAdmissionGetsNoMessage() {
        // status 2 = IN_CONSULTATION
        givenAdmission(2);
        // A direct, synchronous call, so the empty list right after it shows that no message was
        // pushed for an accepted admission.
        receiver.process(admId);
        assertTrue(messagesPushed().isEmpty());
    }
}
