/*
 * Checks that a patient's evaluation posted to /evaluation/addevaluation is stored once and moves
 * the admission from finished, status 8, to evaluated, status 9. finishedAdmission writes the
 * patient, order and admission rows the handler reads, all under ids fresh to each instance. clean
 * deletes those rows and the evaluation after each test. Every call is made as
 * UserCenterTokens.PATIENT_USER.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /evaluation/addevaluation: the patient's evaluation goes to the doctor-user service (stand-in),
 * a visible row into inquiry_evaluation, and the admission becomes "evaluated" (status 9).
 */
class EvaluationControllerTest extends AppTestBase {

    /**
     * Fresh ids for each instance, so clean removes only rows this test wrote.
     */
    private final String admId = uid();
    private final String orderId = uid();
    private final String patientId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_evaluation WHERE adm_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    private Map<?, ?> evaluate() {
        // The body names the admission by admId; score, comment and comma-separated tags are the
        // same on every call, so a repeated call is an exact duplicate.
        return rest.postForObject("/evaluation/addevaluation", UserCenterTokens.as(UserCenterTokens.PATIENT_USER,
                Map.of("admId", admId, "doctorScore", 5, "doctorComment", "very patient", "tagsName", "kind,clear")), Map.class);
    }

    private void finishedAdmission() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name) VALUES (?, 'Chen Jie')", patientId);
        jdbc.update("INSERT INTO inquiry_order (x_id, app_code) VALUES (?, 'app')", orderId);
        // status 8 = finished, not yet evaluated; serv_type 2 = online consultation
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, doctor_id, doctor_name, organ_id, doctor_type, serv_type, status)"
                + " VALUES (?, ?, ?, '501', 'Zhang Wei', '1001', 1, 2, 8)", admId, orderId, patientId);
    }

    @Test
    void evaluationIsStoredOnceAndMarksTheAdmissionEvaluated() {
        finishedAdmission();

        Map<?, ?> res = evaluate();
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        // Only rows with display 1 are counted, so the evaluation must be stored visible.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_evaluation WHERE adm_id = ? AND display = 1", Integer.class, admId));
        assertEquals(9, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));

        // A second evaluation of the same admission still answers code 1, but the unfiltered count
        // stays at one row.
        assertEquals("1", evaluate().get("code"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_evaluation WHERE adm_id = ?", Integer.class, admId));
    }

    @Test
    void evaluationNamingOnlyTheOrderIsStoredUnderItsAdmission() {
        finishedAdmission();

        // Without admId the admission is found through orderId, which the single admission row
        // written by finishedAdmission links to.
        Map<?, ?> res = rest.postForObject("/evaluation/addevaluation", UserCenterTokens.as(UserCenterTokens.PATIENT_USER,
                Map.of("orderId", orderId, "doctorScore", 4, "doctorComment", "clear advice")), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_evaluation WHERE adm_id = ? AND display = 1", Integer.class, admId));
        assertEquals(9, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
    }

    @Test
    void evaluationOfAnUnknownAdmissionIsRefused() {
        // No rows were written, so the order lookup fails and the handler answers its not-found
        // message.
        assertEquals("新增评价失败，未查询到订单信息", evaluate().get("msg"));
    }
}
