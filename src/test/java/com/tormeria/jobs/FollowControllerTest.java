package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /api/v1/followupPlan: follow-up forms of the HIS front machine (projprops.sdyPayCenter, the HIS
 * stand-in on port 9098, seed hisFollowForms); a form is sent for an admission's order by the doctor's employee code.
 */
class FollowControllerTest extends AppTestBase {

    /**
     * Fresh ids per test instance keep clean() to this test's rows.
     */
    private final String orderId = uid();
    private final String admId = uid();
    private final String doctorId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
    }

    /**
     * Form FF1 is one of the forms the HIS seed knows, as followUpFormsComeFromTheFrontMachine
     * asserts.
     */
    private Map<?, ?> send(String serialNo, String staffIndex) {
        return send("FF1", serialNo, staffIndex);
    }

    private Map<?, ?> send(String formId, String serialNo, String staffIndex) {
        Map<String, Object> body = new HashMap<>();
        body.put("formId", formId);
        body.put("sourceType", "1");
        body.put("serialNo", serialNo);
        body.put("staffIndex", staffIndex);
        return rest.postForObject("/api/v1/followupPlan/v1/sendFollo", body, Map.class);
    }

    @Test
    void followUpIsSentForTheAdmissionOrder() {
        // the doctor, with the employee code the HIS knows him by, kept by the doctor-service stand-in
        new RestTemplate().postForObject("http://localhost:9101/doctor/save", Map.of("doctorId", doctorId, "emplCode", "E" + doctorId), Map.class);
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, doctor_id, invoice_no) VALUES (?, 'p-1', ?, 'INV1')", orderId, doctorId);
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, status) VALUES (?, ?, 'p-1', 7)", admId, orderId);

        // The request carries the admission id and the doctor id. The handler sends the order's
        // invoice number and the doctor's employee code in their place.
        Map<?, ?> res = send(admId, doctorId);
        assertEquals("1", res.get("code"), String.valueOf(res));
        // the HIS keeps the form sent for the order's invoice number, by the doctor's employee code
        Map<?, ?> sent = (Map<?, ?>) res.get("data");
        assertEquals("FF1", sent.get("formId"));
        assertEquals("INV1", sent.get("serialNo"));
        assertEquals("E" + doctorId, sent.get("staffIndex"));
        // An unknown form id is refused with no data, and the message names that form id.
        Map<?, ?> refused = send("NO-FORM", admId, doctorId);
        assertNull(refused.get("data"));
        assertEquals("no hisFollowForms.formId for formId=[NO-FORM]", refused.get("msg"));

        // A random admission id has no order, so the call is refused before the doctor is looked
        // up.
        assertEquals("订单异常", send(uid(), doctorId).get("msg"));
        // An unknown doctor id is refused with its own message, distinct from the order refusal.
        assertEquals("医生异常", send(admId, "no-such-doctor").get("msg"));
        // Without formId and staffIndex the empty-parameter refusal comes first.
        assertEquals("参数不能为空", rest.postForObject("/api/v1/followupPlan/v1/sendFollo", Map.of("serialNo", admId), Map.class).get("msg"));
    }

    @Test
    void followUpFormsComeFromTheFrontMachine() {
        // The form list takes no body.
        Map<?, ?> res = rest.postForObject("/api/v1/followupPlan/v1/folloList", null, Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        List<?> forms = (List<?>) res.get("data");
        // Forms come back in the seed's order.
        assertEquals(List.of("FF1", "FF2"), forms.stream().map(f -> ((Map<?, ?>) f).get("formId")).toList());
    }
}
