package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /complaint: a complaint on an admission, completed from its order and patient into inquiry_complaint. */
class ComplaintControllerTest extends AppTestBase {

    private final String orderId = uid();
    private final String patientId = uid();
    private final String admId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_complaint WHERE adm_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void saveComplaintStoresItWithOrderAndPatientData() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, idcard, telphone) VALUES (?, 'Pat', '110101199501010044', '13900001111')", patientId);
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, doctor_id, doctor_name, organ_id, app_code) VALUES (?, ?, '501', 'Zhang Wei', '1001', 'local')",
                orderId, patientId);
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, status) VALUES (?, ?, ?, 2)", admId, orderId, patientId);

        Map<?, ?> res = rest.postForObject("/complaint/saveComplaint", Map.of("admId", admId, "orderId", orderId, "complaintTitle", "rude",
                "complaintContent", "the doctor left the chat", "complaintTypeCode", "2", "complaintDateTime", "20240301103000"), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_complaint WHERE adm_id = ?", admId);
        assertEquals(((Map<?, ?>) res.get("data")).get("xid"), row.get("x_id"));
        assertEquals("1001", row.get("organ_id"));
        assertEquals("local", row.get("app_code"));
        assertEquals("501", row.get("doctor_id"));
        assertEquals(patientId, row.get("paitient_id"));
        assertEquals("Pat", row.get("patient_name"));
        assertEquals("110101199501010044", row.get("patient_cred_no"));
        assertEquals("13900001111", row.get("patient_phone"));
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
