package com.tormeria.jobs;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.BmDelayedCallReceiver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * RabbitMQ receiver of queue call.routing.name: for an admission the doctor has still not accepted, it phones the
 * doctor (name and mobile from the doctor service, stand-in doctor 501).
 */
class BmDelayedCallReceiverTest extends AppTestBase {

    private static final String QUEUE = "call.routing.name";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private BmDelayedCallReceiver receiver;

    private final String admId = uid();

    private void givenAdmission(int status) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, doctor_id, status) VALUES (?, '501', ?)", admId, status);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    @Test
    void admissionStillWaitingCallsTheDoctor() {
        // status 1 = AdmissionStatusEnum.TO_BE_RECEIVED
        givenAdmission(1);
        rabbitTemplate.convertAndSend(QUEUE, admId);
        verify(ihuyiManage, timeout(30000)).callDoctor("Zhang Wei", "13800000501");
    }

    @Test
    void acceptedAdmissionPlacesNoCall() {
        // status 2 = IN_CONSULTATION: the doctor has taken it
        givenAdmission(2);
        receiver.process(admId);
        verify(ihuyiManage, never()).callDoctor(anyString(), anyString());
    }
}
