/*
 * Checks the /doctorTags endpoints over inquiry_patient_medical_tags: inserting a tag, reading it
 * through three query endpoints, refusing a duplicate and deleting it. doctorId and tag both
 * include uid(), so clean() can remove this test's rows by doctor_id. post() sends every call as a
 * JSON POST body and returns the reply map.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /doctorTags: a doctor's disease tags in inquiry_patient_medical_tags (tag_type 1). */
class DoctorMedicalTagsControllerTest extends AppTestBase {

    private final String doctorId = "D" + uid();
    private final String tag = "Hypertension" + uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_patient_medical_tags WHERE doctor_id = ?", doctorId);
    }

    private Map<?, ?> post(String path, Map<String, ?> body) {
        return rest.postForObject("/doctorTags/" + path, body, Map.class);
    }

    @Test
    void insertStoresADoctorTagThatTheQueriesFind() {
        // tagType 2 is sent, but the stored row has 1, so the handler sets tag_type itself.
        assertEquals("1", post("insertTags", Map.of("doctorId", doctorId, "tagName", tag, "tagType", 2)).get("code"));
        assertEquals(1, jdbc.queryForObject("SELECT tag_type FROM inquiry_patient_medical_tags WHERE doctor_id = ? AND tag_name = ?",
                Integer.class, doctorId, tag));

        // queryTags answers the tag names as a plain list, while patientQueryDoctorTags answers
        // objects with a tagName field.
        assertEquals(List.of(tag), post("queryTags", Map.of("doctorId", doctorId)).get("data"));
        List<?> tags = (List<?>) post("patientQueryDoctorTags", Map.of("doctorId", doctorId)).get("data");
        assertEquals(tag, ((Map<?, ?>) tags.get(0)).get("tagName"));
        // swagger: 通过疾病标签模糊查询医生id (part of the name finds the doctor)
        assertEquals(List.of(doctorId), post("getDoctorId", Map.of("tagName", tag.substring(3))).get("data"));
    }

    @Test
    void aTagIsAddedOnceAndDeletedOnce() {
        post("insertTags", Map.of("doctorId", doctorId, "tagName", tag));
        // A second insert with the same doctor and name is refused with a message instead of
        // adding a row.
        assertEquals("疾病标签已存在，请勿重复添加", post("insertTags", Map.of("doctorId", doctorId, "tagName", tag)).get("msg"));

        assertEquals("1", post("deleteTags", Map.of("doctorId", doctorId, "tagName", tag)).get("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_patient_medical_tags WHERE doctor_id = ?", Integer.class, doctorId));
        // Deleting again fails because the row was already removed.
        assertEquals("疾病标签删除失败！", post("deleteTags", Map.of("doctorId", doctorId, "tagName", tag)).get("msg"));
    }
}
