package com.tormeria.jobs;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.BmNotPresReceiver;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * RabbitMQ receiver of queue pres.bm.name: when the medical cloud has no prescription for an admission still in
 * consultation, it phones the doctor (stand-in doctor 501).
 */
class BmNotPresReceiverTest extends AppTestBase {

    private static final String QUEUE = "pres.bm.name";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private BmNotPresReceiver receiver;

    private final String admId = uid();

    private void givenAdmission(int status) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, doctor_id, status) VALUES (?, '501', ?)", admId, status);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    @Test
    void consultationWithoutPrescriptionCallsTheDoctor() {
        // status 2 = AdmissionStatusEnum.IN_CONSULTATION; the medical cloud stand-in holds no prescription for it
        givenAdmission(2);
        rabbitTemplate.convertAndSend(QUEUE, admId);
        verify(ihuyiManage, timeout(30000)).callDoctor("Zhang Wei", "13800000501");
    }

    @Test
    void finishedConsultationPlacesNoCall() {
        // status 7 = FINISH_APPLY
        givenAdmission(7);
        receiver.process(admId);
        verify(ihuyiManage, never()).callDoctor(anyString(), anyString());
    }
}
