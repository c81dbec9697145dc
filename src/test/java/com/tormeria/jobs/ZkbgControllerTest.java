package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /zkbg: a medical record written for an outside order (uniqueId): the record goes to the cloud
 * (stand-in), then into inquiry_patient_medical_record, its pictures and medical_admission_ref, and is read back.
 */
class ZkbgControllerTest extends AppTestBase {

    private final String unique = "u" + uid();
    private final String patient = "pz" + uid();

    /** a patient known to the card service (stand-in) but not yet to this program */
    @BeforeEach
    void registerPatient() {
        Map<String, Object> card = new HashMap<>();
        card.put("patientId", patient);
        card.put("cardNo", "C" + patient);
        card.put("name", "Zhao Min");
        card.put("patientName", "Zhao Min");
        card.put("gender", 2);
        card.put("credTypeCode", "01");
        card.put("credNo", "110101199602020055");
        card.put("contactMobile", "13900000002");
        rest.postForObject("http://localhost:9109/card/registerOrBindCard", card, Map.class);
    }

    @AfterEach
    void clean() {
        for (String record : jdbc.queryForList("SELECT medical_record_id FROM medical_admission_ref WHERE unique_id = ?", String.class, unique)) {
            jdbc.update("DELETE FROM inquiry_patient_medical_picture WHERE record_id = ?", record);
            jdbc.update("DELETE FROM inquiry_patient_medical_record WHERE x_id = ?", record);
        }
        jdbc.update("DELETE FROM medical_admission_ref WHERE unique_id = ?", unique);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patient);
    }

    private Map<?, ?> insertRecord() {
        Map<String, Object> body = new HashMap<>();
        body.put("uniqueId", unique);
        body.put("patientId", patient);
        body.put("userId", "u-2");
        body.put("cardNo", "C" + patient);
        body.put("diagnose", "cough");
        body.put("conditionDescription", "three days of cough");
        body.put("regDate", "2024-01-01");
        body.put("isOfflineRecord", "1");
        body.put("isUsedDrug", "0");
        body.put("uploadData", List.of("http://localhost/pic/" + unique + ".png"));
        return rest.postForObject("/zkbg/insertMedicalRecord", body, Map.class);
    }

    @Test
    void insertedMedicalRecordIsStoredAndFoundByItsUniqueId() {
        Map<?, ?> res = insertRecord();
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        String recordId = (String) res.get("data");
        assertNotNull(recordId);
        assertEquals(recordId, jdbc.queryForObject("SELECT medical_record_id FROM medical_admission_ref WHERE unique_id = ?", String.class, unique));
        assertEquals("cough", jdbc.queryForObject("SELECT tags FROM inquiry_patient_medical_record WHERE x_id = ?", String.class, recordId));
        assertEquals("1,0", jdbc.queryForObject("SELECT visite_msg FROM inquiry_patient_medical_record WHERE x_id = ?", String.class, recordId));
        Map<String, Object> stored = jdbc.queryForMap("SELECT patient_name, idcard, gender, user_id FROM inquiry_patient WHERE x_id = ?", patient);
        assertEquals("Zhao Min", stored.get("patient_name"));
        assertEquals("110101199602020055", stored.get("idcard"));
        assertEquals("u-2", stored.get("user_id"));

        Map<?, ?> found = rest.postForObject("/zkbg/findMedicalRecord", Map.of("uniqueId", unique), Map.class);
        Map<?, ?> record = (Map<?, ?>) found.get("data");
        assertEquals("cough", record.get("diagnose"));
        assertEquals("Zhao Min", record.get("patientName"));
        assertEquals("女", record.get("patientSex"));
        assertEquals(List.of("http://localhost/pic/" + unique + ".png"), record.get("uploadData"));

        List<?> list = (List<?>) rest.postForObject("/zkbg/findMedicalRecordList", List.of(unique, "none" + unique), Map.class).get("data");
        assertEquals(1, list.size());
    }

    @Test
    void aSecondRecordForTheSameUniqueIdReplacesTheLinkAndAnUnknownIdFindsNothing() {
        String first = (String) insertRecord().get("data");
        String second = (String) insertRecord().get("data");
        assertEquals(List.of(second), jdbc.queryForList("SELECT medical_record_id FROM medical_admission_ref WHERE unique_id = ?", String.class, unique));
        jdbc.update("DELETE FROM inquiry_patient_medical_picture WHERE record_id = ?", first);
        jdbc.update("DELETE FROM inquiry_patient_medical_record WHERE x_id = ?", first);

        Map<?, ?> none = rest.postForObject("/zkbg/findMedicalRecord", Map.of("uniqueId", "none" + unique), Map.class);
        assertEquals("1", none.get("code"));
        assertEquals(null, none.get("data"));
    }
}
