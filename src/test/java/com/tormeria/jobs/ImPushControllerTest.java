package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/imMessage (pushes): an article / doctor card / form result is sent as a card message into the
 * session, from the doctor to the patient (type 2) or back (type 1), through the IM forward service.
 */
class ImPushControllerTest extends AppTestBase {

    private final String patientId = "P" + uid();
    private final String patientUser = uid();
    private final String doctorUser = uid();
    /**
     * Stays null until givenSession runs; clean() then skips the member delete for a test that
     * never made a session.
     */
    private String session;

    private void givenSession() {
        // Status 1 with doctor 'd1' gives an open session; the ids of both members are fresh per
        // instance.
        jdbc.update("INSERT INTO session_order (patient_id, doctor_id, status) VALUES (?, 'd1', 1)", patientId);
        session = jdbc.queryForObject("SELECT CAST(id AS CHAR) FROM session_order WHERE patient_id = ?", String.class, patientId);
        jdbc.update("INSERT INTO session_group_user (order_id, user_id, app_code, status) VALUES (?, ?, 'EHOS_PATIENT', 1)", session, patientUser);
        jdbc.update("INSERT INTO session_group_user (order_id, user_id, app_code, status) VALUES (?, ?, 'EHOS_DOCTOR', 1)", session, doctorUser);
    }

    /** The messages of the patient that the IM forward stand-in received for the session. */
    private List<JSONObject> sentTo(String sessionId) {
        String body = rest.postForObject("http://localhost:9102/queryImMsg", Map.of("userId", patientUser), String.class);
        return JSON.parseObject(body).getJSONArray("data").toJavaList(JSONObject.class).stream()
                .filter(m -> sessionId.equals(m.getString("uniqueId"))).toList();
    }

    @AfterEach
    void clean() {
        // A test that fails or returns before givenSession leaves session null, and no member rows
        // exist to delete.
        if (session != null) {
            jdbc.update("DELETE FROM session_group_user WHERE order_id = ?", session);
        }
        jdbc.update("DELETE FROM session_order WHERE patient_id = ?", patientId);
    }

    @Test
    void doctorCardIsSentFromTheDoctorToThePatient() {
        givenSession();
        // Type 2 sends the card from the doctor to the patient; type 1 would reverse the accounts.
        Map<String, Object> msg = Map.of("sessionId", session, "type", 2,
                "modelList", List.of(Map.of("doctorId", "501", "doctorName", "Zhang Wei")));
        assertEquals("1", rest.postForObject("/api/v1/imMessage/pushDoctor", msg, Map.class).get("code"));

        List<JSONObject> sent = sentTo(session);
        assertEquals(1, sent.size());
        JSONObject data = sent.get(0).getJSONArray("msgData").getJSONObject(0);
        // The sender and receiver are the two member rows, the doctor user and the patient user.
        assertEquals(doctorUser, data.getJSONObject("fromAccount").getString("userId"));
        assertEquals(patientUser, data.getJSONObject("toAccount").getString("userId"));
        // The card is itself a JSON string inside message, so it is parsed a second time to reach
        // businessCode and the doctor data.
        JSONObject card = JSON.parseObject(data.getString("message"));
        assertEquals("DOCTOR", card.getString("businessCode"));
        assertEquals("Zhang Wei", card.getJSONObject("data").getString("doctorName"));
    }

    @Test
    void nothingIsSentToASessionWithoutMembersOrWithoutContent() {
        // A "9" prefixed fresh id has no session_order row, so the push finds no members.
        String none = "9" + uid();
        Map<?, ?> res = rest.postForObject("/api/v1/imMessage/pushArticle",
                Map.of("sessionId", none, "modelList", List.of(Map.of("articleId", 1, "articleTitle", "t"))), Map.class);
        assertEquals("会话不存在", res.get("msg"));
        assertTrue(sentTo(none).isEmpty());

        givenSession();
        // The session exists, but an empty modelList is refused before anything is sent.
        res = rest.postForObject("/api/v1/imMessage/pushFormResult", Map.of("sessionId", session, "modelList", List.of()), Map.class);
        assertEquals("推送内容不能为空", res.get("msg"));
        assertTrue(sentTo(session).isEmpty());
    }
}
