package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.BmNotPresReceiver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * RabbitMQ receiver of queue pres.bm.name: when the medical cloud has no prescription for an admission still in
 * consultation, it phones the doctor (stand-in doctor 501): the call reaches the voice stand-in.
 */
class BmNotPresReceiverTest extends AppTestBase {

    private static final String QUEUE = "pres.bm.name";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private BmNotPresReceiver receiver;

    /**
     * Fresh per test instance; clean deletes just this admission.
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
    void consultationWithoutPrescriptionCallsTheDoctor() throws Exception {
        // status 2 = AdmissionStatusEnum.IN_CONSULTATION; the medical cloud stand-in holds no prescription for it
        givenAdmission("501", 2);
        // The number is shared by other tests, so only calls past this count belong to this test.
        int before = voiceCalls("13800000501").size();
        // Delivered by the broker, so the call appears later, hence the await.
        rabbitTemplate.convertAndSend(QUEUE, admId);
        assertTrue(awaitVoiceCall("13800000501", before).contains("Zhang Wei"));
    }

    @Test
    void finishedConsultationPlacesNoCall() {
        // status 7 = FINISH_APPLY
        givenAdmission("503", 7);
        int before = voiceCalls("13800000503").size();
        // A direct call finishes before returning; no waiting is needed to see that no call was
        // placed.
        receiver.process(admId);
        assertEquals(before, voiceCalls("13800000503").size());
    }
}
