package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Consultations made through the program's own endpoints, the way the apps make them: the doctor's free online
 * consultation (/serviceconfig/saveServiceInfo), the patient's card check (/admission/allowBuyCheck), the consultation
 * itself (/admission/immediateConsultation: a paid order and an admission waiting for the doctor) and the doctor's
 * accept (/admission/docReceiveOrder). Patient p-1 (user u-1, card c-1), hospital 1001 and doctors 501 and 502 are
 * the stand-ins' seed; each test keeps its rows apart by an app code of its own.
 */
final class Inquiries {

    static final String PATIENT = "p-1";
    static final String ORGAN = "1001";

    private Inquiries() {
    }

    /** The doctor offers free online consultations at hospital 1001. */
    static Map<String, Object> offer(TestRestTemplate rest, String doctorId, String appCode) {
        Map<String, Object> body = new HashMap<>(Map.of("doctorId", doctorId, "organId", ORGAN, "deptId", "201", "appCode", appCode,
                "serviceCode", "zxmz", "status", 1, "price", "0"));
        post(rest, "/serviceconfig/saveServiceInfo", body);
        return body;
    }

    /** Patient p-1 consults the doctor; answers the data of the reply (orderId, admId, dealSeq). */
    static Map<?, ?> consult(TestRestTemplate rest, String doctorId, String appCode) {
        Map<String, Object> body = offer(rest, doctorId, appCode);
        body.putAll(Map.of("patientId", PATIENT, "servType", 2, "doctorType", 1, "cardId", "c-1", "cardNo", "CARD0001",
                "userId", UserCenterTokens.PATIENT_USER));
        body.remove("serviceCode");
        post(rest, "/admission/allowBuyCheck", body);
        body.putAll(Map.of("hospitalId", ORGAN, "hospitalName", "Local First Hospital", "deptName", "Internal Medicine",
                "medicalRecordId", "mr" + System.nanoTime(), "doctorName", "Dr " + doctorId));
        return post(rest, "/admission/immediateConsultation", body);
    }

    /** The doctor accepts the consultation. */
    static Map<?, ?> accept(TestRestTemplate rest, Object admId) {
        return post(rest, "/admission/docReceiveOrder", Map.of("admId", admId));
    }

    static Map<?, ?> post(TestRestTemplate rest, String path, Object body) {
        Map<?, ?> res = rest.postForObject(path, UserCenterTokens.as(UserCenterTokens.PATIENT_USER, body), Map.class);
        assertEquals("1", String.valueOf(res.get("code")), path + ": " + res.get("msg"));
        return res.get("data") instanceof Map ? (Map<?, ?>) res.get("data") : res;
    }

    static void clean(JdbcTemplate jdbc, String appCode) {
        jdbc.update("DELETE a FROM inquiry_admission a JOIN inquiry_order o ON o.x_id = a.order_id WHERE o.app_code = ?", appCode);
        jdbc.update("DELETE FROM inquiry_order WHERE app_code = ?", appCode);
        jdbc.update("DELETE FROM inquiry_service_config WHERE app_code = ?", appCode);
    }
}
