package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** REST handler /medicalopiniontemplate: its mapper SQL on inquiry_medical_opinion_template. */
class MedicalOpinionTemplateApiTest extends AppTestBase {

    private static final String COUNT = "SELECT COUNT(*) FROM inquiry_medical_opinion_template WHERE x_id = ?";

    private Map<?, ?> postJson(String path, String id, String remark) {
        Map<String, Object> body = new HashMap<>();
        body.put("xid", id);
        body.put("xremark", remark);
        return rest.postForObject(path, body, Map.class);
    }

    @Test
    void insertGetUpdateDeleteWorkOnTheTable() {
        String id = uid();
        assertEquals("1", postJson("/medicalopiniontemplate/insert", id, "first").get("code"));
        assertEquals("first", jdbc.queryForObject("SELECT x_remark FROM inquiry_medical_opinion_template WHERE x_id = ?", String.class, id));

        Map<?, ?> got = postForm("/medicalopiniontemplate/getById", "id", id);
        assertEquals("1", got.get("code"));
        assertEquals("first", ((Map<?, ?>) got.get("data")).get("xremark"));

        assertEquals("1", postJson("/medicalopiniontemplate/update", id, "second").get("code"));
        assertEquals("second", jdbc.queryForObject("SELECT x_remark FROM inquiry_medical_opinion_template WHERE x_id = ?", String.class, id));

        assertEquals("1", postForm("/medicalopiniontemplate/deleteById", "id", id).get("code"));
        assertEquals(0, jdbc.queryForObject(COUNT, Integer.class, id));
    }

    @Test
    void updateOfUnknownIdIsAnError() {
        Map<?, ?> res = postJson("/medicalopiniontemplate/update", uid(), "none");
        assertEquals("0", res.get("code"));
        assertEquals("操作失败", res.get("msg"));
    }

    @Test
    void getByIdWithoutIdIsRejectedBeforeTheService() {
        Map<?, ?> res = postForm("/medicalopiniontemplate/getById");
        assertEquals("0", res.get("code"));
        assertEquals("操作失败", res.get("msg"));
    }
}
