package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /medicalRecord: a patient's medical records (inquiry_patient_medical_record) and their pictures. */
class PatientMedicalRecordControllerTest extends AppTestBase {

    private final String patientId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_patient_medical_picture WHERE record_id IN (SELECT x_id FROM inquiry_patient_medical_record WHERE patient_id = ?)", patientId);
        jdbc.update("DELETE FROM inquiry_patient_medical_record WHERE patient_id = ?", patientId);
    }

    /** the handlers are patient-app ones: the request carries the access token of a patient */
    private Map<?, ?> post(String path, Object body) {
        return rest.postForObject(path, UserCenterTokens.as(UserCenterTokens.PATIENT_USER, body), Map.class);
    }

    private Map<?, ?> insert(String patient) {
        Map<String, Object> body = new HashMap<>();
        body.put("patientId", patient);
        body.put("servType", "1");
        body.put("description", "cough for a week");
        body.put("tags", "cough");
        body.put("doctorName", "Zhang Wei");
        body.put("deptName", "Internal Medicine");
        body.put("medicalPictureList", List.of("http://localhost/p1.png", "http://localhost/p2.png"));
        return post("/medicalRecord/insert", body);
    }

    @Test
    void newRecordIsStoredWithItsPicturesAndReadBack() {
        Map<?, ?> res = insert(patientId);
        assertEquals("1", res.get("code"), String.valueOf(res));
        String recordId = (String) ((Map<?, ?>) res.get("data")).get("recordId");

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_patient_medical_record WHERE x_id = ?", recordId);
        assertEquals(patientId, row.get("patient_id"));
        assertEquals("cough for a week", row.get("description"));
        assertEquals(1, row.get("serv_type"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_patient_medical_picture WHERE record_id = ?", Integer.class, recordId));

        Map<?, ?> details = (Map<?, ?>) post("/medicalRecord/queryRecordDetails", Map.of("recordId", recordId)).get("data");
        assertEquals("cough for a week", details.get("description"));
        assertEquals("Zhang Wei", details.get("lastDoctorName"));
        assertEquals(2, ((List<?>) details.get("medicalPictureList")).size());

        List<?> list = (List<?>) post("/medicalRecord/findByPatientIdList", Map.of("patientId", patientId, "servType", 1)).get("data");
        assertEquals(1, list.size());
        assertEquals(recordId, ((Map<?, ?>) list.get(0)).get("recordId"));
    }

    @Test
    void recordWithoutPatientIsRefusedAndUnknownRecordIsNotFound() {
        assertEquals("病人ID不能为空", insert(null).get("msg"));
        assertEquals("信息查询失败", post("/medicalRecord/queryRecordDetails", Map.of("recordId", uid())).get("msg"));
    }
}
