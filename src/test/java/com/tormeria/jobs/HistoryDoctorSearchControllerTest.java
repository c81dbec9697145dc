/*
 * Tests the session doctor-list endpoint against cards pushed through the program's own pushDoctor
 * endpoint. givenSessionWithPushedCards creates a session order, adds a patient member and a
 * doctor member, and pushes three cards, one a repeat. search posts a query, asserts success and
 * returns the data page. names extracts the doctor names in order. The tests check de-duplication,
 * keyword filtering, paging, an unknown session and a missing session id.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/history/getDoctorList: the doctor cards recommended in a session, read from its IM history. The
 * cards are pushed by the program itself (/api/v1/imMessage/pushDoctor) from the doctor to the patient, three cards for
 * two doctors.
 */
class HistoryDoctorSearchControllerTest extends AppTestBase {

    private final String patientId = "H" + uid();
    private final String patientUser = uid();
    /**
     * session stays null in aSessionIdIsRequired, which seeds nothing, so clean() skips the member
     * delete in that case.
     */
    private String session;

    private static Map<String, Object> card(String doctorId, String name, String dept) {
        return Map.of("doctorId", doctorId, "doctorName", name, "hospitalName", "Local First Hospital", "deptName", dept);
    }

    private void givenSessionWithPushedCards() {
        jdbc.update("INSERT INTO session_order (patient_id, doctor_id, status) VALUES (?, 'd1', 1)", patientId);
        // The id is read as text because it is used both as order_id and as the sessionId in
        // request bodies.
        session = jdbc.queryForObject("SELECT CAST(id AS CHAR) FROM session_order WHERE patient_id = ?", String.class, patientId);
        // patientUser is the member with the patient app code, and every search is made with it as
        // userId.
        jdbc.update("INSERT INTO session_group_user (order_id, user_id, app_code, status) VALUES (?, ?, 'EHOS_PATIENT', 1)", session, patientUser);
        jdbc.update("INSERT INTO session_group_user (order_id, user_id, app_code, status) VALUES (?, ?, 'EHOS_DOCTOR', 1)", session, uid());
        // The third card repeats doctor 501, so three cards name only two doctors.
        Map<String, Object> msg = Map.of("sessionId", session, "type", 2, "modelList", List.of(card("501", "Zhang Wei", "Internal Medicine"),
                card("502", "Li Na", "Pediatrics"), card("501", "Zhang Wei", "Internal Medicine")));
        assertEquals("1", rest.postForObject("/api/v1/imMessage/pushDoctor", msg, Map.class).get("code"));
    }

    private Map<?, ?> search(Map<String, Object> body) {
        Map<?, ?> res = rest.postForObject("/api/v1/history/getDoctorList", body, Map.class);
        // On failure the response msg becomes the assertion message.
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        return (Map<?, ?>) res.get("data");
    }

    private static List<?> names(Map<?, ?> page) {
        return ((List<?>) page.get("list")).stream().map(d -> ((Map<?, ?>) d).get("doctorName")).toList();
    }

    @AfterEach
    void clean() {
        if (session != null) {
            jdbc.update("DELETE FROM session_group_user WHERE order_id = ?", session);
        }
        jdbc.update("DELETE FROM session_order WHERE patient_id = ?", patientId);
    }

    @Test
    void pushedDoctorsAreListedOnceAndFilteredByKeyword() {
        givenSessionWithPushedCards();
        Map<?, ?> all = search(Map.of("sessionId", session, "userId", patientUser));
        // The repeated card is listed once, giving total 2 in order of first push.
        assertEquals(2, ((Number) all.get("total")).intValue());
        assertEquals(List.of("Zhang Wei", "Li Na"), names(all));

        // The keyword matches only the second doctor's department.
        Map<?, ?> byDept = search(Map.of("sessionId", session, "userId", patientUser, "keyword", "Pediatrics"));
        assertEquals(List.of("Li Na"), names(byDept));

        // With page size 1, page 2 holds the second distinct doctor.
        Map<?, ?> second = search(Map.of("sessionId", session, "userId", patientUser, "pageNum", 2, "pageSize", 1));
        assertEquals(List.of("Li Na"), names(second));

        // An unknown session id yields an empty page (total 0) rather than an error.
        assertEquals(0, ((Number) search(Map.of("sessionId", "none" + session, "userId", patientUser)).get("total")).intValue());
    }

    @Test
    void aSessionIdIsRequired() {
        // The body has no sessionId, which is rejected by the validation message.
        Map<?, ?> res = rest.postForObject("/api/v1/history/getDoctorList", Map.of("userId", patientUser), Map.class);
        assertEquals("会话id不能为空", res.get("msg"));
    }
}
