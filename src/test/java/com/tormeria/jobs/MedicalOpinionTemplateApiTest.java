/*
 * Tests a doctor's opinion templates over HTTP. postJson sends an id, the per-instance doctor id
 * and the content to a path. listOfDoctor reads that doctor's list, and clean deletes every
 * template of the doctor. The main test runs insert, list, get, update and delete in that order,
 * each using the id read from the list.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /medicalopiniontemplate: a doctor's opinion templates in inquiry_medical_opinion_template. */
class MedicalOpinionTemplateApiTest extends AppTestBase {

    private final String doctor = "doc" + uid();

    /**
     * A HashMap rather than Map.of, because Map.of rejects the null id and null content the tests
     * send.
     */
    private Map<?, ?> postJson(String path, String id, String content) {
        Map<String, Object> body = new HashMap<>();
        body.put("xid", id);
        body.put("doctorId", doctor);
        body.put("content", content);
        return rest.postForObject(path, body, Map.class);
    }

    private List<?> listOfDoctor() {
        // The doctorId goes in a JSON body, and the templates come back under data.
        return (List<?>) rest.postForObject("/medicalopiniontemplate/v1/getpatientnetinquiryorders", Map.of("doctorId", doctor), Map.class).get("data");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_medical_opinion_template WHERE doctor_id = ?", doctor);
    }

    @Test
    void templatesAreStoredListedByDoctorUpdatedAndDeleted() {
        assertEquals("1", postJson("/medicalopiniontemplate/insert", null, "rest and drink water").get("code"));
        assertEquals("1", postJson("/medicalopiniontemplate/insert", null, "come back in a week").get("code"));
        List<?> list = listOfDoctor();
        assertEquals(2, list.size());
        // Either of the two templates would do, so the first in the list is used for every later
        // step.
        String id = (String) ((Map<?, ?>) list.get(0)).get("xid");

        // getById takes the id as a form field, not as JSON.
        Map<?, ?> got = postForm("/medicalopiniontemplate/getById", "id", id);
        assertEquals(doctor, ((Map<?, ?>) got.get("data")).get("doctorId"));

        assertEquals("1", postJson("/medicalopiniontemplate/update", id, "changed").get("code"));
        assertEquals("changed", jdbc.queryForObject("SELECT content FROM inquiry_medical_opinion_template WHERE x_id = ?", String.class, id));

        assertEquals("1", rest.postForObject("/medicalopiniontemplate/v1/deleteById", Map.of("id", id), Map.class).get("code"));
        // After the delete, one of the two templates remains.
        assertEquals(1, listOfDoctor().size());
    }

    @Test
    void aTemplateWithoutContentIsRefused() {
        // Null content is refused with a message, and the list confirms nothing was stored.
        assertEquals("模板内容不能为空", postJson("/medicalopiniontemplate/insert", null, null).get("msg"));
        assertEquals(0, listOfDoctor().size());
    }

    @Test
    void updateOfUnknownIdIsAnError() {
        // A fresh uid matches no template, so the update answers code '0'.
        Map<?, ?> res = postJson("/medicalopiniontemplate/update", uid(), "none");
        assertEquals("0", res.get("code"));
        assertEquals("操作失败", res.get("msg"));
    }

    @Test
    void getByIdWithoutIdIsRejectedBeforeTheService() {
        // With no id field at all, the answer is the same generic failure as an update of an
        // unknown id.
        Map<?, ?> res = postForm("/medicalopiniontemplate/getById");
        assertEquals("0", res.get("code"));
        assertEquals("操作失败", res.get("msg"));
    }
}
