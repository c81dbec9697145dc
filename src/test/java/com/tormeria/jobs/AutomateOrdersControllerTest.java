/*
 * Registers a patient card before each test, then posts /auto/virtualConsult with a fixed doctor,
 * organ and department as the patient user. It checks the order and admission rows the endpoint
 * creates through jdbc. Cleanup deletes by patient id, because the endpoint makes the order and
 * admission ids itself.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /auto: a free virtual consultation (customer service chat) ordered for a patient: a medical record, a paid
 * 0.00 order and an ongoing admission with its IM session; a second request for the same doctor resumes it.
 */
class AutomateOrdersControllerTest extends AppTestBase {

    /**
     * The random suffix gives each test instance its own patient, so cleanup by patient_id touches
     * no other data.
     */
    private final String patient = "pa" + uid();

    /** a patient known to the card service (stand-in) */
    @BeforeEach
    void registerPatient() {
        // The card is registered over HTTP on port 9109 before each test. Its cardId, "card" plus
        // the patient id, must match the cardId that order() sends, or the consult has no card to
        // use.
        Map<String, Object> card = new HashMap<>();
        card.put("patientId", patient);
        card.put("cardId", "card" + patient);
        card.put("cardNo", "C" + patient);
        card.put("userId", "u-1");
        card.put("patientName", "Chen Jie");
        card.put("name", "Chen Jie");
        card.put("credNo", "110101199501010044");
        card.put("tel", "13900000001");
        card.put("contactMobile", "13900000001");
        card.put("gender", 1);
        card.put("birth", "1995-01-01");
        card.put("credTypeCode", "01");
        card.put("organId", 1001);
        rest.postForObject("http://localhost:9109/card/registerOrBindCard", card, Map.class);
    }

    /**
     * Deleting by patient_id removes every order and admission the endpoint made, including any
     * whose ids the test never read.
     */
    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE patient_id = ?", patient);
        jdbc.update("DELETE FROM inquiry_order WHERE patient_id = ?", patient);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patient);
    }

    /**
     * Every call sends the same doctor 501 and source "KF", with the patient user's tokens added
     * by UserCenterTokens.as. Two calls are therefore the same request, which the resume test
     * depends on.
     */
    private Map<?, ?> order() {
        Map<String, Object> body = new HashMap<>();
        body.put("appCode", "local");
        body.put("patientId", patient);
        body.put("cardId", "card" + patient);
        body.put("userId", "u-1");
        body.put("userPhone", "13900000001");
        body.put("doctorId", "501");
        body.put("doctorName", "Zhang Wei");
        body.put("organId", "1001");
        body.put("hospitalName", "Local First Hospital");
        body.put("deptId", "201");
        body.put("deptName", "Internal Medicine");
        body.put("diseaseDesc", "question about a drug");
        body.put("source", "KF");
        return rest.postForObject("/auto/virtualConsult", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, body), Map.class);
    }

    @Test
    void virtualConsultCreatesAFreePaidOrderAndAnOngoingAdmission() {
        Map<?, ?> res = order();
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        String orderId = (String) data.get("orderId");
        String admId = (String) data.get("admId");

        Map<String, Object> order = jdbc.queryForMap("SELECT status, pay_amount, serv_type, doctor_id, hospital_id, medical_record_id FROM inquiry_order WHERE x_id = ?", orderId);
        assertEquals(1, order.get("status"));
        // The amount is checked with signum, so a zero stored with any scale (0, 0.00) passes;
        // BigDecimal.equals would fail on a scale difference.
        assertEquals(0, ((java.math.BigDecimal) order.get("pay_amount")).signum());
        assertEquals(2, order.get("serv_type"));
        assertEquals("501", order.get("doctor_id"));
        Map<String, Object> adm = jdbc.queryForMap("SELECT status, order_id, medical_record_id FROM inquiry_admission WHERE x_id = ?", admId);
        assertEquals(2, adm.get("status"));
        assertEquals(orderId, adm.get("order_id"));
        // The order and the admission must point at the same medical record created for this
        // consult.
        assertEquals(order.get("medical_record_id"), adm.get("medical_record_id"));
    }

    @Test
    void aSecondRequestResumesTheOngoingConsultation() {
        // The second, identical request must return the first admId and leave a single order row
        // for this patient, not open a new consultation.
        Map<?, ?> first = (Map<?, ?>) order().get("data");
        Map<?, ?> second = order();
        assertEquals("1", second.get("code"), String.valueOf(second.get("msg")));
        assertEquals(first.get("admId"), ((Map<?, ?>) second.get("data")).get("admId"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_order WHERE patient_id = ?", Integer.class, patient));
    }
}
