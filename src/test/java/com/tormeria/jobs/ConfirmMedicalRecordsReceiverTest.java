/*
 * Each test seeds a patient, a medical record with a can_edit flag and an in-consultation
 * admission pointing at both, all under fresh uids. The first test declares the queue, sends the
 * admission id and waits on the voice service for a call to the patient's number. The second calls
 * process directly with can_edit 2 and checks that the number got no call. Cleanup deletes the
 * admission before the record and the patient it references.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.BmConfirmMedicalRecordsReceiver;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * RabbitMQ receiver of queue confirm.medical.records.bm.name: for an admission in consultation
 * whose medical record is not confirmed, it calls the patient (phone from inquiry_patient): the call reaches the voice stand-in.
 */
class ConfirmMedicalRecordsReceiverTest extends AppTestBase {

    private static final String QUEUE = "confirm.medical.records.bm.name";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private AmqpAdmin amqpAdmin;

    @Autowired
    private BmConfirmMedicalRecordsReceiver receiver;

    private final String admId = uid();
    private final String recordId = uid();
    private final String patientId = uid();

    /**
     * canEdit 1 is the value the first test expects to bring a call and 2 the value the second
     * test expects to bring none.
     */
    private void givenAdmission(int canEdit) {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, telphone) VALUES (?, ?, ?)", patientId, "Pat" + patientId, "139" + patientId);
        jdbc.update("INSERT INTO inquiry_patient_medical_record (x_id, patient_id, can_edit) VALUES (?, ?, ?)", recordId, patientId, canEdit);
        // status 2 = AdmissionStatusEnum.IN_CONSULTATION
        jdbc.update("INSERT INTO inquiry_admission (x_id, patient_id, medical_record_id, status) VALUES (?, ?, ?, 2)", admId, patientId, recordId);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_patient_medical_record WHERE x_id = ?", recordId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void messageForUnconfirmedRecordCallsThePatient() throws Exception {
        givenAdmission(1);
        // the queue is declared by the sending service; declare it here as that service would
        amqpAdmin.declareQueue(new Queue(QUEUE));
        // convertAndSend here goes through the default exchange, which drops a message routed to a
        // queue that does not exist, so the declaration above must come first.
        rabbitTemplate.convertAndSend(QUEUE, admId);
        assertTrue(awaitVoiceCall("139" + patientId, 0).contains("小程序"));
    }

    @Test
    void confirmedRecordPlacesNoCall() {
        givenAdmission(2);
        // process runs on this thread, so the check right after it needs no waiting.
        receiver.process(admId);
        assertEquals(List.of(), voiceCalls("139" + patientId));
    }
}
