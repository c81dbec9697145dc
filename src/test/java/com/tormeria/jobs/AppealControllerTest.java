/*
 * Drives the /api/appeal endpoints over HTTP and checks the rows they leave in inquiry_appeal_info
 * and inquiry_admission through jdbc. Most tests first call givenOrderInConsultation, which
 * creates an accepted admission through Admissions and fills the shared fields. The helpers
 * appealId, verify and detail then work from those fields. clean only runs when admissions was
 * set, so a test that never builds an admission leaves nothing to delete.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /api/appeal: refund appeals on inquiry_appeal_info, filled from the order and patient. */
class AppealControllerTest extends AppTestBase {

    /**
     * Stays null until givenOrderInConsultation runs; clean uses that null to tell whether there
     * is anything to remove.
     */
    private Admissions admissions;
    private String admId;
    private String orderId;
    private String doctorId;

    /**
     * The order is accepted before any appeal is saved, so the admission is in consultation and
     * the save can move it to its finished status.
     */
    private void givenOrderInConsultation() {
        admissions = new Admissions(rest, jdbc, UserCenterTokens.DOCTOR_ID);
        doctorId = admissions.doctor;
        admId = admissions.order();
        admissions.accept(admId);
        orderId = orderOf(admId);
    }

    /**
     * The order id is read back from the admission row, because the Admissions helper hands out
     * only admission ids.
     */
    private String orderOf(String adm) {
        return jdbc.queryForObject("SELECT order_id FROM inquiry_admission WHERE x_id = ?", String.class, adm);
    }

    private String appealId() {
        return jdbc.queryForObject("SELECT x_id FROM inquiry_appeal_info WHERE order_id = ?", String.class, orderId);
    }

    /**
     * The verifier, verify id and refuse reason are always the same, so a test can assert them on
     * the stored row; only the target id and the status change.
     */
    private Map<?, ?> verify(String id, int status) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("status", status);
        body.put("verifier", "admin");
        body.put("verifyId", "a1");
        body.put("refuseReason", "no grounds");
        return rest.postForObject("/api/appeal/verifyAppeal", body, Map.class);
    }

    @AfterEach
    void clean() {
        if (admissions != null) {
            // Appeals are deleted by doctor rather than by order, so both appeals of the detail
            // test go. This runs before admissions.clean removes the orders and admissions they
            // point at.
            jdbc.update("DELETE FROM inquiry_appeal_info WHERE doctor_id = ?", doctorId);
            admissions.clean();
        }
    }

    @Test
    void saveAppealStoresItFromTheOrderAndEndsTheConsultation() {
        givenOrderInConsultation();
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("appealType", "1");
        body.put("appealReason", "doctor did not answer");
        Map<?, ?> res = rest.postForObject("/api/appeal/saveAppeal", body, Map.class);
        // Code "1" marks success; the whole response is the failure message so a rejected save
        // shows its reason.
        assertEquals("1", res.get("code"), String.valueOf(res));

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_appeal_info WHERE order_id = ?", orderId);
        assertEquals(1, row.get("status"));
        assertEquals("Chen Jie", row.get("patient_name"));
        assertEquals("201", row.get("dept_id"));
        assertEquals(doctorId, row.get("doctor_id"));
        assertEquals("1001", row.get("hospital_id"));
        // 7 = AdmissionStatusEnum.FINISH_APPLY
        assertEquals(7, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
        assertNotNull(jdbc.queryForObject("SELECT end_time FROM inquiry_admission WHERE x_id = ?", Object.class, admId));

        // The doctor's list holds exactly the one appeal saved above, so the count is 1.
        Map<?, ?> list = rest.postForObject("/api/appeal/getAppealListForDoctor", Map.of("doctorId", doctorId), Map.class);
        assertEquals(1, ((List<?>) list.get("data")).size());
    }

    @Test
    void detailIsTheAppealOfTheAdmissionAsked() {
        givenOrderInConsultation();
        rest.postForObject("/api/appeal/saveAppeal", Map.of("orderId", orderId, "appealReason", "no answer"), Map.class);
        // A second admission for another patient (p-2, u-2) with the same doctor gives a second
        // appeal, so detail has to pick the right one.
        String other = admissions.order("p-2", "u-2");
        admissions.accept(other);
        rest.postForObject("/api/appeal/saveAppeal", Map.of("orderId", orderOf(other), "appealReason", "too late"), Map.class);

        // The lookup matches by admissionId, with doctorId as an optional extra filter. A doctor
        // that does not match ("0") or an empty body still returns code "1", but with null data.
        assertEquals("no answer", detail(Map.of("admissionId", admId, "doctorId", doctorId)).get("appealReason"));
        assertEquals("too late", detail(Map.of("admissionId", other)).get("appealReason"));
        assertEquals(null, detail(Map.of("admissionId", admId, "doctorId", "0")));
        assertEquals(null, detail(Map.of()));
    }

    private Map<?, ?> detail(Map<String, Object> body) {
        Map<?, ?> res = rest.postForObject("/api/appeal/getAppealDetail", body, Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        return (Map<?, ?>) res.get("data");
    }

    @Test
    void refusedAppealIsStoredAndCannotBeReviewedTwice() {
        givenOrderInConsultation();
        rest.postForObject("/api/appeal/saveAppeal", Map.of("orderId", orderId, "appealReason", "r"), Map.class);
        String id = appealId();

        // Status 3 is the refusal here. A second verify of the same id only returns a message and
        // leaves the row as it is, and an id with no appeal gets another message.
        assertEquals("1", verify(id, 3).get("code"));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_appeal_info WHERE x_id = ?", id);
        assertEquals(3, row.get("status"));
        assertEquals("admin", row.get("verifier"));
        assertEquals("no grounds", row.get("refuse_reason"));
        assertNotNull(row.get("verify_time"));

        assertEquals("不可重复审核", verify(id, 3).get("msg"));
        assertEquals("申诉记录不存在", verify(uid(), 3).get("msg"));
    }

    @Test
    void appealForAnUnknownOrderIsRefused() {
        // A fresh uid names no order, and admissions stays null, so clean deletes nothing for this
        // test.
        orderId = uid();
        Map<?, ?> res = rest.postForObject("/api/appeal/saveAppeal", Map.of("orderId", orderId), Map.class);
        assertEquals("申诉保存失败", res.get("msg"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_appeal_info WHERE order_id = ?", Integer.class, orderId));
    }
}
