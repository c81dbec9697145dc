/*
 * The first test orders a consultation through Admissions to get an admission with its order,
 * posts a complaint on it and checks each column of the stored inquiry_complaint row against the
 * request and against the organ, doctor and patient data that came with the order. The second
 * posts only an admission id that was never seeded and checks both the refusal message and that no
 * row was written. Cleanup deletes the complaint by admission id, then the ordered data when an
 * order was made.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /complaint: a complaint on an admission, completed from its order and patient into inquiry_complaint. */
class ComplaintControllerTest extends AppTestBase {

    private Admissions admissions;
    /**
     * Not final: the first test replaces it with the ordered admission's id so cleanup deletes the
     * right complaint; the second test keeps this unseeded uid.
     */
    private String admId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_complaint WHERE adm_id = ?", admId);
        if (admissions != null) {
            admissions.clean();
        }
    }

    @Test
    void saveComplaintStoresItWithOrderAndPatientData() {
        // The doctor id is 4 followed by the uid from its tenth character on, so it changes with
        // each uid.
        admissions = new Admissions(rest, jdbc, "4" + uid().substring(9));
        admId = admissions.order();
        String orderId = jdbc.queryForObject("SELECT order_id FROM inquiry_admission WHERE x_id = ?", String.class, admId);

        Map<?, ?> res = rest.postForObject("/complaint/saveComplaint", Map.of("admId", admId, "orderId", orderId, "complaintTitle", "rude",
                "complaintContent", "the doctor left the chat", "complaintTypeCode", "2", "complaintDateTime", "20240301103000"), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_complaint WHERE adm_id = ?", admId);
        assertEquals(((Map<?, ?>) res.get("data")).get("xid"), row.get("x_id"));
        assertEquals("1001", row.get("organ_id"));
        assertEquals("local", row.get("app_code"));
        assertEquals(admissions.doctor, row.get("doctor_id"));
        assertEquals("Doc " + admissions.doctor, row.get("doctor_name"));
        // The column name paitient_id is spelled this way in the table.
        assertEquals(Admissions.PATIENT, row.get("paitient_id"));
        assertEquals("Chen Jie", row.get("patient_name"));
        assertEquals("110101199501010044", row.get("patient_cred_no"));
        assertEquals("13900000001", row.get("patient_phone"));
        assertEquals(orderId, row.get("order_id"));
        assertEquals("rude", row.get("complaint_title"));
        assertEquals("the doctor left the chat", row.get("complaint_content"));
        assertEquals("2", row.get("complaint_type_code"));
        assertEquals("20240301103000", row.get("complaint_date_time"));
    }

    @Test
    void complaintOnAnUnknownAdmissionIsRefused() {
        Map<?, ?> res = rest.postForObject("/complaint/saveComplaint", Map.of("admId", admId), Map.class);
        assertEquals("新增投诉举报失败", res.get("msg"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_complaint WHERE adm_id = ?", Integer.class, admId));
    }
}
