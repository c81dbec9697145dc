/*
 * Covers the medical record endpoints: inserting a record with pictures and reading it back,
 * rendering an admission's cloud record to a PDF held in object storage, and refusals. Record
 * requests go through post, which wraps the body with a patient token. The PDF test creates an
 * order and admission through Admissions and stores a cloud record with the local cloud service.
 * It fills that record through updateMedicalRecord, then checks that getMedicalWord returns the
 * storage address, writes it onto the order, and stores a file that starts with %PDF.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.tormeria.AppTestBase;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /medicalRecord: a patient's medical records (inquiry_patient_medical_record) and their pictures, and the PDF of
 * an admission's cloud record (sysinfo cloud stand-in on 9105) kept in object storage (OSS stand-in on 9113).
 */
class PatientMedicalRecordControllerTest extends AppTestBase {

    private final String patientId = uid();

    @AfterEach
    void clean() {
        // Pictures are deleted before records, because the picture rows are found through the ids
        // of this patient's records.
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
        // servType is sent as the string "1", yet the stored serv_type column is read back as the
        // integer 1 below.
        body.put("servType", "1");
        body.put("description", "cough for a week");
        body.put("tags", "cough");
        body.put("doctorName", "Zhang Wei");
        body.put("deptName", "Internal Medicine");
        // Two picture addresses, hence two rows in inquiry_patient_medical_picture and two entries
        // in the details' picture list.
        body.put("medicalPictureList", List.of("http://localhost/p1.png", "http://localhost/p2.png"));
        return post("/medicalRecord/insert", body);
    }

    @Test
    void newRecordIsStoredWithItsPicturesAndReadBack() {
        Map<?, ?> res = insert(patientId);
        // The whole reply is the failure message, so a refusal shows its msg and code.
        assertEquals("1", res.get("code"), String.valueOf(res));
        String recordId = (String) ((Map<?, ?>) res.get("data")).get("recordId");

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_patient_medical_record WHERE x_id = ?", recordId);
        assertEquals(patientId, row.get("patient_id"));
        assertEquals("cough for a week", row.get("description"));
        assertEquals(1, row.get("serv_type"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_patient_medical_picture WHERE record_id = ?", Integer.class, recordId));

        Map<?, ?> details = (Map<?, ?>) post("/medicalRecord/queryRecordDetails", Map.of("recordId", recordId)).get("data");
        assertEquals("cough for a week", details.get("description"));
        // The doctor name given at insert is read back as lastDoctorName.
        assertEquals("Zhang Wei", details.get("lastDoctorName"));
        assertEquals(2, ((List<?>) details.get("medicalPictureList")).size());

        List<?> list = (List<?>) post("/medicalRecord/findByPatientIdList", Map.of("patientId", patientId, "servType", 1)).get("data");
        assertEquals(1, list.size());
        assertEquals(recordId, ((Map<?, ?>) list.get(0)).get("recordId"));
    }

    @Test
    void cloudRecordIsRenderedToPdfKeptInObjectStorageAndOnTheOrder() {
        Admissions consult = new Admissions(rest, jdbc, "501");
        try {
            // order() returns the admission id that every later call uses; the finally block runs
            // consult.clean() even when an assertion fails.
            String admId = consult.order();
            // the admission's cloud record, as the patient app leaves it with the sysinfo cloud service
            String medicalId = (String) new RestTemplate().postForObject("http://localhost:9105/cloud/sysinfocloud/patientDynamicMedical/insertMedical",
                    Map.of("admId", admId, "servType", 2), Map.class).get("data");
            // The detail is one JSON string sent as a single field, not as a nested object.
            String detail = "{\"patientName\": \"陈杰\", \"clinicDepartment\": \"内科\", \"patientSex\": \"男\", \"patientAge\": \"35\","
                    + " \"clinicDate\": \"2024-03-02 10:20:00\", \"mainSuit\": \"咳嗽一周\", \"auxiliaryExam\": \"体温>38\", \"primaryDiagno\": \"急性支气管炎\"}";
            Map<?, ?> update = rest.postForObject("/api/prescase/v1/updateMedicalRecord", Map.of("admId", admId, "medicalDetail", detail), Map.class);
            assertEquals("1", update.get("code"), String.valueOf(update));

            // The expected address is a fixed bucket prefix plus "medical", the admission id and
            // ".pdf"; the same file is then fetched by that name from the local storage service.
            String url = "https://cdn2019.oss-cn-beijing.aliyuncs.com/medical" + admId + ".pdf";
            assertEquals(url, rest.getForObject("/medicalRecord/getMedicalWord?medicalRecordId={id}", Map.class, medicalId).get("data"));
            assertEquals(url, jdbc.queryForObject("SELECT o.his_doc_code FROM inquiry_order o JOIN inquiry_admission a ON a.order_id = o.x_id"
                    + " WHERE a.x_id = ?", String.class, admId));
            byte[] pdf = new RestTemplate().getForObject("http://localhost:9113/cdn2019/medical{adm}.pdf", byte[].class, admId);
            // The first four bytes, read as ISO-8859-1 with one char per byte, must be the PDF
            // signature.
            assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
            // the order keeps the address: a second call answers it
            assertEquals(url, rest.getForObject("/medicalRecord/getMedicalWord?medicalRecordId={id}", Map.class, medicalId).get("data"));
        } finally {
            consult.clean();
        }
        // a record the cloud service does not hold
        assertNotEquals("1", rest.getForObject("/medicalRecord/getMedicalWord?medicalRecordId={id}", Map.class, uid()).get("code"));
    }

    @Test
    void recordWithoutPatientIsRefusedAndUnknownRecordIsNotFound() {
        // A null patient id is refused with its own message, and an unknown record id gives the
        // lookup-failure message rather than empty data.
        assertEquals("病人ID不能为空", insert(null).get("msg"));
        assertEquals("信息查询失败", post("/medicalRecord/queryRecordDetails", Map.of("recordId", uid())).get("msg"));
    }
}
