package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Online consultations (serv_type 2, code zxmz) made through the program's own endpoints: the doctor's free service
 * (/serviceconfig/saveServiceInfo), the patient's order (/admission/immediateConsultation, which writes the order and a
 * waiting admission) and the doctor's accept (/admission/docReceiveOrder). Patient p-1 and user u-1 are the stand-in
 * user center's (seed.json, like p-2 of u-2), organ 1001 and department 201 the stand-in basedata's.
 */
final class Admissions {

    static final String ORGAN = "1001";
    static final String DEPT = "201";
    static final String PATIENT = "p-1";

    private final TestRestTemplate rest;
    private final JdbcTemplate jdbc;
    final String doctor;

    /**
     * A doctor (numeric id, as the order checks need; the IM notices need one the stand-in knows, like 501) offering free
     * online consultations, with no orders left from before.
     */
    Admissions(TestRestTemplate rest, JdbcTemplate jdbc, String doctor) {
        this.rest = rest;
        this.jdbc = jdbc;
        this.doctor = doctor;
        clean();
        Map<String, Object> body = new HashMap<>();
        body.put("doctorId", doctor);
        body.put("organId", ORGAN);
        body.put("deptId", Long.valueOf(DEPT));
        body.put("serviceCode", "zxmz");
        body.put("status", 1);
        body.put("price", "0");
        assertEquals("1", rest.postForObject("/serviceconfig/saveServiceInfo", body, Map.class).get("code"));
    }

    /** The order of patient p-1 (user u-1). */
    String order() {
        return order(PATIENT, UserCenterTokens.PATIENT_USER);
    }

    /**
     * The patient's card check (/admission/allowBuyCheck, which stores the patient of the user), then the order with this
     * doctor; answers the admission id (status 1, waiting for the doctor).
     */
    String order(String patient, String user) {
        Map<String, Object> check = new HashMap<>();
        check.put("organId", ORGAN);
        check.put("patientId", patient);
        check.put("doctorId", doctor);
        check.put("servType", 2);
        check.put("deptId", DEPT);
        check.put("appCode", "local");
        check.put("doctorType", 1);
        check.put("userId", user);
        rest.postForObject("/admission/allowBuyCheck", UserCenterTokens.as(user, check), Map.class);
        Map<String, Object> body = new HashMap<>();
        body.put("patientId", patient);
        body.put("doctorId", doctor);
        body.put("doctorType", 1);
        body.put("doctorName", "Doc " + doctor);
        body.put("organId", ORGAN);
        body.put("hospitalId", ORGAN);
        body.put("hospitalName", "Local First Hospital");
        body.put("deptId", DEPT);
        body.put("deptName", "Internal Medicine");
        body.put("servType", 2);
        body.put("appCode", "local");
        body.put("smallProgramSource", "WX");
        Map<?, ?> res = rest.postForObject("/admission/immediateConsultation",
                UserCenterTokens.as(user, body), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        return (String) ((Map<?, ?>) res.get("data")).get("admId");
    }

    /** The doctor accepts the admission (status 2). */
    Map<?, ?> accept(String admId) {
        return rest.postForObject("/admission/docReceiveOrder", Map.of("admId", admId, "currentDoctorId", doctor), Map.class);
    }

    /** The doctor ends the accepted admission (status 7), so the patient may order again. */
    Map<?, ?> finish(String admId) {
        return rest.postForObject("/admission/updateFinisheAdm", Map.of("admId", admId), Map.class);
    }

    /** The first page (10 rows) of a doctor's list at path, for doctor 501 and the given fields (name, value...). */
    static List<?> firstPage(TestRestTemplate rest, String path, String... kv) {
        Map<String, Object> body = new HashMap<>(Map.of("doctorId", UserCenterTokens.DOCTOR_ID, "pageNum", 1, "pageSize", 10));
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        Map<?, ?> res = rest.postForObject(path, body, Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        return (List<?>) ((Map<?, ?>) res.get("data")).get("list");
    }

    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_order WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_service_config WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_doctor_office WHERE doctor_id = ?", doctor);
    }
}
