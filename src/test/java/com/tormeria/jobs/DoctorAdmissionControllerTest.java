package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /doctor_admission: the doctor's treatment opinion on an admission (inquiry_admission.medical_opinion),
 * announced over IM (IM stand-in) for an online consultation of doctor 501.
 */
class DoctorAdmissionControllerTest extends AppTestBase {

    private final String admId = uid();
    private final String orderId = uid();
    private final String patientId = uid();

    @BeforeEach
    void givenAConsultationInProgress() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, user_id) VALUES (?, ?, 'u-1')", patientId, "Pat" + patientId);
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, doctor_id, doctor_name, doctor_type, organ_id, serv_type, status, pay_amount)"
                + " VALUES (?, ?, '501', 'Zhang Wei', 1, '1001', 2, 1, 30.00)", orderId, patientId);
        // serv_type 2 = online consultation, status 2 = in consultation
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, doctor_id, doctor_type, organ_id, serv_type, status)"
                + " VALUES (?, ?, ?, '501', 1, '1001', 2, 2)", admId, orderId, patientId);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    private Map<?, ?> addOpinion(String opinion) {
        return rest.postForObject("/doctor_admission/addDoctorMedicalOpinion", Map.of("admId", admId, "medicalOpinion", opinion), Map.class);
    }

    private String storedOpinion() {
        return jdbc.queryForObject("SELECT medical_opinion FROM inquiry_admission WHERE x_id = ?", String.class, admId);
    }

    @Test
    void addedOpinionIsStoredAndReadBack() {
        Map<?, ?> res = addOpinion("drink more water");
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        assertEquals("drink more water", storedOpinion());

        Map<?, ?> got = rest.postForObject("/doctor_admission/getDoctorMedicalOpinion", Map.of("admId", admId), Map.class);
        Map<?, ?> data = (Map<?, ?>) got.get("data");
        assertEquals(admId, data.get("admId"));
        assertEquals("drink more water", data.get("medicalOpinion"));
    }

    @Test
    void aGivenOpinionIsNeverOverwritten() {
        addOpinion("first");
        Map<?, ?> res = addOpinion("second");
        assertEquals("1", res.get("code"));
        assertEquals("first", ((Map<?, ?>) res.get("data")).get("medicalOpinion"));
        assertEquals("first", storedOpinion());
    }
}
