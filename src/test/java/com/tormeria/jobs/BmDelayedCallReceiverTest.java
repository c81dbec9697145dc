package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.BmDelayedCallReceiver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * RabbitMQ receiver of queue call.routing.name: for an admission the doctor has still not accepted, it phones the
 * doctor (name and mobile from the doctor service, stand-in doctor 501): the call reaches the voice stand-in.
 */
class BmDelayedCallReceiverTest extends AppTestBase {

    private static final String QUEUE = "call.routing.name";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private BmDelayedCallReceiver receiver;

    /**
     * A new instance, and so a new id, is made for each test, so rows of other tests or runs never
     * collide and clean removes only this one.
     */
    private final String admId = uid();

    private void givenAdmission(String doctorId, int status) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, doctor_id, status) VALUES (?, ?, ?)", admId, doctorId, status);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    @Test
    void admissionStillWaitingCallsTheDoctor() throws Exception {
        // status 1 = AdmissionStatusEnum.TO_BE_RECEIVED
        givenAdmission("501", 1);
        // Counted first because this doctor's number is shared by other tests; the count lets the
        // await ignore calls that were already there.
        int before = voiceCalls("13800000501").size();
        // Sent through the broker, so the receiver runs on its own thread; the result has to be
        // awaited.
        rabbitTemplate.convertAndSend(QUEUE, admId);
        assertTrue(awaitVoiceCall("13800000501", before).contains("Zhang Wei"));
    }

    @Test
    void acceptedAdmissionPlacesNoCall() {
        // status 2 = IN_CONSULTATION: the doctor has taken it
        givenAdmission("503", 2);
        int before = voiceCalls("13800000503").size();
        // Calling process directly runs the receiver on this thread, so the count can be compared
        // at once.
        receiver.process(admId);
        assertEquals(before, voiceCalls("13800000503").size());
    }
}
