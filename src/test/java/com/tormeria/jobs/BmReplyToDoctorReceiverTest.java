/*
 * Each test seeds a patient and an in-consultation admission over JDBC, then pushes one doctor
 * chat message for that admission to the IM service on port 9102, back-dated by a chosen number of
 * minutes. The first test sends the admission id through the queue and waits on the voice service
 * for a call to the patient's phone. The second calls process directly, so no listener timing is
 * involved, and expects no call at all. Rows are keyed by fresh uid values and deleted after each
 * test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.BmReplyToDoctorReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * RabbitMQ receiver of queue reply.to.doctor.bm.name: when the last chat message of a consultation is a doctor's
 * question left unanswered for 3 minutes or more, it phones the patient (chat history from the IM stand-in): the call
 * reaches the voice stand-in.
 */
class BmReplyToDoctorReceiverTest extends AppTestBase {

    private static final String QUEUE = "reply.to.doctor.bm.name";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private BmReplyToDoctorReceiver receiver;

    private final String admId = uid();
    private final String patientId = uid();
    /**
     * The IM message's userId is built from the patient id, so it matches the user_id stored on
     * the seeded inquiry_patient row.
     */
    private final String userId = "pu-" + patientId;

    /**
     * minutesAgo sets the message's sendTime: 5 puts it past the 3-minute threshold, 1 keeps it
     * under.
     */
    private void givenConsultationWithDoctorQuestion(int minutesAgo) {
        jdbc.update("INSERT INTO inquiry_patient (x_id, user_id, pact_name, telphone) VALUES (?, ?, ?, ?)",
                patientId, userId, "Pact" + patientId, "139" + patientId);
        // status 2 = AdmissionStatusEnum.IN_CONSULTATION
        jdbc.update("INSERT INTO inquiry_admission (x_id, patient_id, doctor_id, status) VALUES (?, ?, '501', 2)", admId, patientId);
        Map<String, Object> msg = new HashMap<>();
        msg.put("businessCode", "zxzx");
        msg.put("userId", userId);
        msg.put("msgType", "1");
        msg.put("appointmentId", admId);
        msg.put("sender", "u-doc-501_EHOS_DOCTOR");
        msg.put("msgContent", "今天还发热吗？");
        msg.put("sendTime", DateUtil.formatDateTime(DateUtil.offsetMinute(DateUtil.date(), -minutesAgo)));
        // Pushing the message through the IM service's HTTP endpoint makes it part of the chat
        // history the receiver reads.
        new RestTemplate().postForObject("http://localhost:9102/sendMsg/pushSingleMsg", msg, Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void questionUnansweredForFiveMinutesCallsThePatient() throws Exception {
        givenConsultationWithDoctorQuestion(5);
        rabbitTemplate.convertAndSend(QUEUE, admId);
        // The starting count is 0 because the phone number, built from a fresh patient id, has had
        // no earlier call.
        assertTrue(awaitVoiceCall("139" + patientId, 0).contains("小程序"));
    }

    @Test
    void questionAskedAMinuteAgoPlacesNoCall() {
        givenConsultationWithDoctorQuestion(1);
        receiver.process(admId);
        // An empty list, not just an unchanged count, is expected, since no earlier call can have
        // reached this fresh number.
        assertEquals(List.of(), voiceCalls("139" + patientId));
    }
}
