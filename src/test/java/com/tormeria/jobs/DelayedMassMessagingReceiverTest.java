package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;
import com.tormeria.health.management.server.rabbitmq.DelayedMassMessagingReceiver;
import com.tormeria.health.management.server.rabbitmq.DelayedServiceMassMessagingMqUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * RabbitMQ receiver of the delayed mass-messaging queue (medicalrecordaappointment.pay.compensation, fed through the
 * delayed exchange medical_record_appointment_exchange): when the push time comes, a pending mass message is pushed to
 * its patients and marked done (state 1); a revoked one (state 2) is left alone. Asserted on the row, as any running
 * program may consume the message.
 */
class DelayedMassMessagingReceiverTest extends AppTestBase {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private DelayedServiceMassMessagingMqUtil mqUtil;

    @Autowired
    private DelayedMassMessagingReceiver receiver;

    private final String id = uid();

    private void givenMessage(String state) {
        // push_time is now, so the message is already due when it arrives.
        jdbc.update("INSERT INTO mass_messaging (id, push_time, agenda_theme, schedule_description, patient_id, state, delay_queue) VALUES (?, ?, 'theme', 'desc', 'u-1', ?, '0')",
                id, DateUtil.now(), state);
    }

    private String state() {
        return jdbc.queryForObject("SELECT state FROM mass_messaging WHERE id = ?", String.class, id);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM mass_messaging WHERE id = ?", id);
    }

    @Test
    void aPendingMessageSentThroughTheDelayedExchangeIsPushedAndMarkedDone() throws InterruptedException {
        givenMessage("0");
        // Delayed 1000 ms by the delayed exchange before it reaches the queue.
        mqUtil.senderDelayedOrderNumber(rabbitTemplate, id, 1000);
        // Polls at most 60 times 500 ms, 30 s, and stops as soon as the state leaves "0".
        for (int i = 0; i < 60 && "0".equals(state()); i++) {
            Thread.sleep(500);
        }
        // Still "0" after 30 s means no consumer pushed the message.
        assertEquals("1", state());
    }

    @Test
    void aRevokedMessageIsNotPushed() {
        givenMessage("2");
        // A direct call, so the state can be checked without waiting.
        receiver.process(id);
        assertEquals("2", state());
    }
}
