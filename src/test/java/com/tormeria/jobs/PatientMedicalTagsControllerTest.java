/*
 * Checks the patient tag endpoints against inquiry_patient_medical_tags, counting this test's
 * patient's rows of tag_type 2. Each request is posted under a patient token. insertPatientTags
 * refuses a tag name the patient already has. addPatientTags answers with the tag name and, as
 * count() shows, still leaves a single row.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /patientTags: a patient's disease tags in inquiry_patient_medical_tags (tag_type 2). */
class PatientMedicalTagsControllerTest extends AppTestBase {

    private final String patientId = "P" + uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_patient_medical_tags WHERE patient_id = ?", patientId);
    }

    /** sent as the patient app (query and delete are patient-app handlers) */
    private Map<?, ?> post(String path, Map<String, ?> body) {
        return rest.postForObject("/patientTags/" + path, UserCenterTokens.as(UserCenterTokens.PATIENT_USER, body), Map.class);
    }

    private int count() {
        // Only tag_type 2 rows are counted, so tags of other types for this patient do not change
        // the checks.
        return jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_patient_medical_tags WHERE patient_id = ? AND tag_type = 2", Integer.class, patientId);
    }

    @Test
    void insertedTagIsListedAndDeletedByThePatient() {
        assertEquals("1", post("insertPatientTags", Map.of("patientId", patientId, "tagName", "Asthma")).get("code"));
        assertEquals(1, count());
        // queryPatientTagName returns bare names, not rows, so the list holds just the inserted
        // string.
        assertEquals(List.of("Asthma"), post("queryPatientTagName", Map.of("patientId", patientId)).get("data"));

        // the patient app sends no doctor id
        assertEquals("1", post("deletePatientTags", Map.of("patientId", patientId, "tagName", "Asthma")).get("code"));
        assertEquals(0, count());
    }

    @Test
    void repeatedTagIsRefusedByInsertButAcceptedByAdd() {
        post("insertPatientTags", Map.of("patientId", patientId, "tagName", "Asthma"));
        assertEquals("此疾病标签已存在，请勿重复添加", post("insertPatientTags", Map.of("patientId", patientId, "tagName", "Asthma")).get("msg"));
        Map<?, ?> add = post("addPatientTags", Map.of("patientId", patientId, "tagName", "Asthma"));
        // add returns the tag name in data even though the row already exists; count staying at 1
        // shows no second row was written.
        assertEquals("Asthma", add.get("data"));
        assertEquals(1, count());
    }
}
