package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.AppTestBase;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * REST handlers /imInform: sendImLogin asks the IM service, over the ehos-im-topic exchange, to log in again the patient of
 * each admission that ended within the last 7 days (in consultation or finished); receive and initiativeFinish push the
 * notices of an admission through the IM forward service, to the doctor's account (found in the user center by the doctor
 * id) and to the patient's; review pushes the patient the card of the admission's review (doctor's and app's scores, comments
 * and tags).
 */
class ImInformTestControllerTest extends AppTestBase {

    private static final String EXCHANGE = "ehos-im-topic";

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private AmqpAdmin amqpAdmin;

    private final String patientId = uid();
    private final String recent = uid();
    private final String old = uid();
    /**
     * "88" followed by the last 8 characters of patientId, so the user id is distinct per test;
     * patientId must have at least 8 characters.
     */
    private final String userId = "88" + patientId.substring(patientId.length() - 8);
    private final String orderId = uid();

    /**
     * The admission starts one day before it ends. endDaysAgo 0 means it ended just now.
     */
    private void admission(String id, int status, int endDaysAgo) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, patient_id, status, start_time, end_time) "
                + "VALUES (?, ?, ?, NOW() - INTERVAL ? DAY, NOW() - INTERVAL ? DAY)", id, patientId, status, endDaysAgo + 1, endDaysAgo);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE patient_id = ?", patientId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
    }

    /** The user ids that the IM forward stand-in was asked to send the admission's messages to, oldest first. */
    private static List<Object> recipients(String admId) {
        Map<?, ?> res = new RestTemplate().postForObject("http://localhost:9102/queryImMsg", Map.of("appointmentId", List.of(admId)), Map.class);
        return ((List<?>) res.get("data")).stream().map(m -> (Object) ((Map<?, ?>) ((Map<?, ?>) m).get("toAccount")).get("userId")).toList();
    }

    @Test
    void receptionAndEndNoticesReachTheDoctorsAccount() throws Exception {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, user_id) VALUES (?, 'Pat', 'u-1')", patientId);
        // serv_type 2 = HOS, doctor_type 1 = PERSONAL; stand-in doctor 501 is user u-doc-501 of the user center
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, doctor_id, doctor_name, serv_type, pay_amount) VALUES (?, ?, '501', 'Zhang Wei', 2, 30)",
                orderId, patientId);
        admission(recent, 2, 0);
        // admission() sets only patient, status and times; the order, doctor and types are linked
        // afterwards.
        jdbc.update("UPDATE inquiry_admission SET order_id = ?, doctor_id = '501', doctor_type = 1, serv_type = 2 WHERE x_id = ?", orderId, recent);
        for (String path : List.of("/imInform/receive", "/imInform/initiativeFinish")) {
            // Messages are counted before each call, so only this call's messages are compared.
            // receive runs first, and its two messages are already in the count when
            // initiativeFinish is checked.
            int before = recipients(recent).size();
            assertEquals("1", rest.postForObject(path, recent, Map.class).get("code"));
            List<Object> sent = recipients(recent);
            // Sending is asynchronous. Poll up to 100 × 100 ms = 10 s for the two new messages.
            for (int i = 0; i < 100 && sent.size() < before + 2; i++) {
                Thread.sleep(100);
                sent = recipients(recent);
            }
            // The doctor's account gets the notice before the patient's.
            assertEquals(List.of("u-doc-501", "u-1"), sent.subList(before, sent.size()), path);
        }
    }

    @Test
    void admissionsEndedWithinAWeekAreSentForLogin() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, user_id) VALUES (?, 'Pat', ?)", patientId, userId);
        // Both admissions have status 8 and differ only in end time: 2 days ago is inside the
        // 7-day window, 30 days ago is outside it.
        admission(recent, 8, 2);
        admission(old, 8, 30);
        // the exchange belongs to the IM service; listen on it as that service would
        TopicExchange exchange = new TopicExchange(EXCHANGE);
        // Redeclaring an existing exchange with the same type has no effect, so this works whether
        // or not the IM service already made it.
        amqpAdmin.declareExchange(exchange);
        // not auto-deleted: each timed receive ends its own consumer
        Queue queue = new Queue("im.login.test." + uid(), false, false, false);
        amqpAdmin.declareQueue(queue);
        // The queue listens on the routing key that login requests are published with.
        amqpAdmin.declareBinding(BindingBuilder.bind(queue).to(exchange).with("im.msg.busiapplymsg"));
        try {
            Map<?, ?> res = rest.postForObject("/imInform/sendImLogin", null, Map.class);
            assertEquals("1", res.get("code"));

            Map<String, JSONObject> sent = new HashMap<>();
            Message message;
            // Drain until 3 s pass with no message. Other admissions of the database that ended
            // within the week may be sent too, so messages are collected by treatmentId and only
            // this test's are checked.
            while ((message = rabbitTemplate.receive(queue.getName(), 3000)) != null) {
                String body = new String(message.getBody(), StandardCharsets.UTF_8);
                // a JSON message converter sends the JSON text as a quoted string
                JSONObject content = JSON.parseObject(body.startsWith("\"") ? JSON.parseObject(body, String.class) : body);
                sent.put(content.getString("treatmentId"), content);
            }
            assertTrue(sent.containsKey(recent));
            assertFalse(sent.containsKey(old));
            assertEquals(userId, sent.get(recent).getString("userId"));
            assertEquals("zxzx", sent.get(recent).getString("busiCode"));
        } finally {
            amqpAdmin.deleteQueue(queue.getName());
        }
    }

    @Test
    void reviewCardCarriesTheDoctorsAndTheAppsScoresCommentsAndTags() {
        // The admission comes from doctor 502's helper and is accepted before the patient reviews
        // it. clean() in finally removes it.
        Admissions doc = new Admissions(rest, jdbc, "502");
        String admId = doc.order();
        try {
            doc.accept(admId);
            Map<String, Object> review = Map.of("admid", admId, "doctorScore", 4, "doctorComment", "clear", "appScore", 3,
                    "appComment", "smooth app", "tagsName", "kind");
            // The review is added as the patient user.
            assertEquals("1", rest.postForObject("/review/addComment", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, review), Map.class).get("code"));
            assertEquals("1", rest.postForObject("/imInform/review", admId, Map.class).get("code"));
            Map<?, ?> res = new RestTemplate().postForObject("http://localhost:9102/queryImMsg", Map.of("appointmentId", List.of(admId)), Map.class);
            List<?> sent = (List<?>) res.get("data");
            // The review card is the last message sent for the admission; its msgContent is JSON
            // text.
            JSONObject card = JSON.parseObject((String) ((Map<?, ?>) sent.get(sent.size() - 1)).get("msgContent"));
            assertEquals("review", card.getString("businessCode"));
            // Parsed JSON objects compare without regard to key order. tagsName comes back as
            // commentTag.
            assertEquals(JSON.parseObject("{admissionId:'" + admId + "',doctorScore:4,doctorComment:'clear',appScore:3,appComment:'smooth app',commentTag:'kind'}"),
                    card.getJSONObject("data"));
        } finally {
            // The review row goes before the helper removes the admission.
            jdbc.update("DELETE FROM inquiry_reviews WHERE admid = ?", admId);
            doc.clean();
        }
    }
}
