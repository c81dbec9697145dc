/*
 * Tests the back-office refund of a consultation over HTTP. seed writes a linked schedule, order
 * and admission, each keyed by per-instance ids. refund posts the request, and each test then
 * reads the changed rows straight from the database. seed must run before any refund that expects
 * rows, because the order stores the schedule id that seed reads back after its insert. clean
 * removes all three rows after each test and skips the schedule when no test seeded one.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /manager/advisory: the back office refunds a consultation (inquiry_admission, inquiry_order, schedule). */
class ManagerAdvisoryControllerTest extends AppTestBase {

    /**
     * adm is both the admission x_id and the schedule's dept_id, which is how seed finds the
     * generated schedule id again right after inserting it.
     */
    private final String adm = "adm" + uid();
    private final String order = "ord" + uid();
    /**
     * Stays null in tests that never call seed, which is why clean checks it before deleting the
     * schedule row.
     */
    private Long schedule;

    /** a free (0.00) order of doctor 501, booked on a schedule with 3 places left */
    private void seed(int admissionStatus) {
        jdbc.update("INSERT INTO inquiry_schedule_record (available_count, dept_id, doctor_id, hospital_id, serv_type, status) VALUES (3, ?, '501', '1001', 1, 1)", adm);
        schedule = jdbc.queryForObject("SELECT id FROM inquiry_schedule_record WHERE dept_id = ?", Long.class, adm);
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time, app_code, hospital_id, hospital_name, organ_id, doctor_id, doctor_name, patient_id, "
                + "serv_type, status, pay_amount, schedule_id, order_seq) VALUES (?, NOW(), 'local', '1001', 'Local First Hospital', '1001', '501', "
                + "'Zhang Wei', 'p-1', 1, 1, 0.00, ?, ?)", order, String.valueOf(schedule), "seq" + order);
        // The admission status is the only input the tests vary: 2 and 20 lead to the two refund
        // outcomes checked below.
        jdbc.update("INSERT INTO inquiry_admission (x_id, x_create_time, organ_id, order_id, patient_id, doctor_id, doctor_name, doctor_type, serv_type, "
                + "status, start_time, end_time, app_code) VALUES (?, NOW(), '1001', ?, 'p-1', '501', 'Zhang Wei', 1, 1, ?, NOW(), NOW() + INTERVAL 1 DAY, 'local')",
                adm, order, admissionStatus);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", adm);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", order);
        if (schedule != null) {
            jdbc.update("DELETE FROM inquiry_schedule_record WHERE id = ?", schedule);
        }
    }

    private Map<?, ?> refund(String admissionId) {
        Map<String, Object> body = new HashMap<>();
        body.put("admissionId", admissionId);
        body.put("reason", "doctor away");
        body.put("isRefund", 1);
        // isRefund is always 1 and the reason is fixed, so the tests can expect that reason back
        // as the admission's x_remark.
        return rest.postForObject("/manager/advisory/mangerRefund", body, Map.class);
    }

    @Test
    void refundOfAFreeConsultationExpiresTheOrderAndGivesThePlaceBack() {
        seed(2);
        Map<?, ?> res = refund(adm);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        // Traced with seed(2): the order moves to status 6, the admission to 45 with the reason as
        // its remark, and available_count rises from the seeded 3 to 4.
        assertEquals(6, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, order));
        Map<String, Object> admission = jdbc.queryForMap("SELECT status, x_remark FROM inquiry_admission WHERE x_id = ?", adm);
        assertEquals(45, admission.get("status"));
        assertEquals("doctor away", admission.get("x_remark"));
        assertEquals(4, jdbc.queryForObject("SELECT available_count FROM inquiry_schedule_record WHERE id = ?", Integer.class, schedule));
    }

    @Test
    void refundBeforeTheWaitingRoomGetsItsOwnStatus() {
        // The same refund from admission status 20 ends in admission status 46 instead of 45.
        seed(20);
        assertEquals("1", refund(adm).get("code"));
        assertEquals(46, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, adm));
    }

    @Test
    void unknownOrMissingAdmissionIsRefused() {
        // Nothing is seeded here. An id with no row and a body without admissionId get two
        // different refusal messages, and clean then finds nothing to delete.
        assertEquals("就诊信息为空", refund("none" + adm).get("msg"));
        assertEquals("就诊id不能为空", rest.postForObject("/manager/advisory/mangerRefund", Map.of("reason", "x"), Map.class).get("msg"));
    }
}
