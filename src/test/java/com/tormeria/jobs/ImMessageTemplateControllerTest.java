/*
 * Tests the IM session endpoints end to end: sessions are created, messaged, read and ended over
 * HTTP, and the session_order and session_group_user rows are then checked directly with JDBC.
 * Each instance draws fresh patient and user ids from uid(), so clean() can find and delete its
 * rows by patient id. A uc_user_card_bind row is the only source of the patient's user account
 * here, so a test must insert that binding before createSession can succeed.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/imMessage (sessions): a doctor-patient session with its two members; the patient's user account
 * comes from the user center's card bindings when not given.
 */
class ImMessageTemplateControllerTest extends AppTestBase {

    /**
     * The "P" prefixed patient id is the key clean() deletes by, which keeps this instance's
     * sessions and bindings apart from those of other tests.
     */
    private final String patientId = "P" + uid();
    private final String patientUser = uid();
    private final String doctorUser = uid();

    /**
     * Asserts the answer code is "1", using msg as the failure text, and returns data as the
     * session id; the first test calls it twice to show the same id comes back.
     */
    private String createSession() {
        Map<?, ?> res = rest.postForObject("/api/v1/imMessage/createSession",
                Map.of("patientId", patientId, "doctorId", "d1", "doctorUserId", doctorUser, "patientName", "A"), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        return (String) res.get("data");
    }

    /**
     * Posts a message into the session; orderId carries the session id and userId names the
     * sender.
     */
    private Map<?, ?> send(String session, String userId) {
        return rest.postForObject("/api/v1/imMessage/sendMessage", Map.of("orderId", session, "userId", userId), Map.class);
    }

    /**
     * queryForObject fails when the member row is missing, so this also asserts the user belongs
     * to the session.
     */
    private Integer unread(String session, String userId) {
        return jdbc.queryForObject("SELECT unread_count FROM session_group_user WHERE order_id = ? AND user_id = ?", Integer.class, session, userId);
    }

    @AfterEach
    void clean() {
        // Members go first, found through their session ids read as text to match order_id; if
        // session_order were cleared first, this subquery would find nothing and the member rows
        // would stay.
        jdbc.update("DELETE FROM session_group_user WHERE order_id IN (SELECT CAST(id AS CHAR) FROM session_order WHERE patient_id = ?)", patientId);
        jdbc.update("DELETE FROM session_order WHERE patient_id = ?", patientId);
        jdbc.update("DELETE FROM ih_user_center.uc_user_card_bind WHERE patient_id = ?", patientId);
    }

    @Test
    void sessionIsCreatedOnceWithBothMembersAndCountsUnreadMessages() {
        // The binding supplies the patient's user account; without it createSession is refused, as
        // the second test shows.
        jdbc.update("INSERT INTO ih_user_center.uc_user_card_bind (patient_id, user_id, bind_time) VALUES (?, ?, NOW())", patientId, patientUser);
        String session = createSession();
        // A second create for the same patient and doctor answers the existing session instead of
        // making a new one.
        assertEquals(session, createSession());
        assertEquals("EHOS_PATIENT", jdbc.queryForObject("SELECT app_code FROM session_group_user WHERE order_id = ? AND user_id = ?", String.class, session, patientUser));
        assertEquals("EHOS_DOCTOR", jdbc.queryForObject("SELECT app_code FROM session_group_user WHERE order_id = ? AND user_id = ?", String.class, session, doctorUser));

        // A message from the patient raises the doctor's unread count to 1 and leaves the sender's
        // count at 0.
        assertEquals("1", send(session, patientUser).get("code"));
        assertEquals(1, unread(session, doctorUser));
        assertEquals(0, unread(session, patientUser));
        // readMessage resets only the reader's count, so the doctor's count drops back to 0.
        assertEquals("1", rest.postForObject("/api/v1/imMessage/readMessage", Map.of("orderId", session, "userId", doctorUser), Map.class).get("code"));
        assertEquals(0, unread(session, doctorUser));
    }

    @Test
    void aPatientWithoutUserAccountGetsNoSessionAndAnEndedSessionTakesNoMessages() {
        // No binding exists yet, so the request is refused and no session_order row is written for
        // the patient.
        Map<?, ?> res = rest.postForObject("/api/v1/imMessage/createSession", Map.of("patientId", patientId, "doctorId", "d1", "doctorUserId", doctorUser), Map.class);
        assertEquals("未查询到患者或医生的用户账号", res.get("msg"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM session_order WHERE patient_id = ?", Integer.class, patientId));

        jdbc.update("INSERT INTO ih_user_center.uc_user_card_bind (patient_id, user_id, bind_time) VALUES (?, ?, NOW())", patientId, patientUser);
        String session = createSession();
        // endSession takes the session id as groupId and sets the order's status to 2.
        assertEquals("1", rest.getForObject("/api/v1/imMessage/endSession?groupId={g}", Map.class, session).get("code"));
        assertEquals(2, jdbc.queryForObject("SELECT status FROM session_order WHERE id = ?", Integer.class, session));
        // Once the session has ended, sendMessage refuses the message even though the sender is a
        // member.
        assertEquals("会话已结束", send(session, patientUser).get("msg"));
        // User "1" is not a member of the session, so readMessage refuses it instead of resetting
        // a count.
        assertEquals("用户不在该会话中", rest.postForObject("/api/v1/imMessage/readMessage", Map.of("orderId", session, "userId", "1"), Map.class).get("msg"));
    }
}
