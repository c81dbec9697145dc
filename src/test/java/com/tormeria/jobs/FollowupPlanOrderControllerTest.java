/*
 * Tests starting a follow-up order that was bought in a service package. Each test calls
 * givenOrder to seed a plan, one plan item, a waiting order with one item, and a package order
 * linked to that order. start() posts the order id to the start endpoint, and the test then reads
 * the rows back over JDBC. The package status passed to givenOrder decides whether the start goes
 * through. clean() removes every seeded row, children before parents.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/followupPlanOrder: the doctor starts a follow-up order bought in a service package; the order runs
 * from today for its followup days and each item gets its send time.
 */
class FollowupPlanOrderControllerTest extends AppTestBase {

    /**
     * JUnit Jupiter creates a new instance for each test method by default, so each test gets
     * fresh ids, and clean() deletes only that test's rows.
     */
    private final String planId = uid();
    private final String planDetailId = uid();
    private final String orderId = uid();
    private final String orderDetailId = uid();
    /**
     * The package order's id is generated by the database, so this unique order_seq is how
     * givenOrder reads the id back and how clean() finds the row.
     */
    private final String pkgSeq = "S" + uid();

    /** A waiting follow-up order (30 days, one item 3 days after the start at 09:30) of a package order in the given status. */
    private void givenOrder(int pkgStatus) {
        jdbc.update("INSERT INTO followup_plan (id, plan_name, status) VALUES (?, 'plan', 1)", planId);
        // interval_day 3 and send_time 09:30 are what the item's send_date_time is derived from
        // when the order starts.
        jdbc.update("INSERT INTO followup_plan_detail (id, followup_plan_id, interval_day, send_time, type) VALUES (?, ?, 3, '09:30', 1)", planDetailId, planId);
        // followup_status 1 is the waiting state that the start endpoint accepts. followup_days 30
        // sets end_time.
        jdbc.update("INSERT INTO followup_plan_order (id, follewup_plan_id, doctor_id, patient_id, patient_name, followup_days, followup_status) "
                + "VALUES (?, ?, 'd1', 'p1', 'Chen Jie', 30, 1)",
                orderId, planId);
        jdbc.update("INSERT INTO followup_plan_order_detail (id, followup_order_id, followup_plan_detail_id, send_status, type) VALUES (?, ?, ?, 1, 1)",
                orderDetailId, orderId, planDetailId);
        // pkgStatus 3 lets the start go through, and 2 makes it fail (see
        // anOrderWhosePackageIsNotInServiceIsNotStarted).
        jdbc.update("INSERT INTO servicepkg_order (order_seq, order_status) VALUES (?, ?)", pkgSeq, pkgStatus);
        Long pkgId = jdbc.queryForObject("SELECT id FROM servicepkg_order WHERE order_seq = ?", Long.class, pkgSeq);
        // This row, with service_category_type 2, is the only link in the seeded data between the
        // package order and the follow-up order.
        jdbc.update("INSERT INTO servicepkg_order_service_info (servicepkg_order_id, service_category_type, followup_order_id) VALUES (?, 2, ?)", pkgId, orderId);
    }

    private Map<?, ?> start() {
        // The body carries only the order id. The response map holds code and msg.
        return rest.postForObject("/api/v1/followupPlanOrder/updateFollowupPlanOrder", Map.of("id", orderId), Map.class);
    }

    @AfterEach
    void clean() {
        // The link row and the items are removed before the rows they point to.
        jdbc.update("DELETE FROM servicepkg_order_service_info WHERE followup_order_id = ?", orderId);
        jdbc.update("DELETE FROM servicepkg_order WHERE order_seq = ?", pkgSeq);
        jdbc.update("DELETE FROM followup_plan_order_detail WHERE followup_order_id = ?", orderId);
        jdbc.update("DELETE FROM followup_plan_order WHERE id = ?", orderId);
        jdbc.update("DELETE FROM followup_plan_detail WHERE id = ?", planDetailId);
        jdbc.update("DELETE FROM followup_plan WHERE id = ?", planId);
    }

    @Test
    void startingAnOrderDatesItAndItsItemsAndCannotBeRepeated() {
        givenOrder(3);
        // Success is reported as the string "1", not a number.
        assertEquals("1", start().get("code"));
        Map<String, Object> order = jdbc.queryForMap("SELECT followup_status, start_time, end_time FROM followup_plan_order WHERE id = ?", orderId);
        // A successful start moves followup_status from 1 to 2.
        assertEquals(2, ((Number) order.get("followup_status")).intValue());
        // start_time is compared with a yyyy-MM-dd String, so this passes only if the column comes
        // back as text.
        assertEquals(DateUtil.today(), order.get("start_time"));
        // end_time is the start day plus followup_days, so day D gives D + 30.
        assertEquals(DateUtil.formatDate(DateUtil.offsetDay(DateUtil.date(), 30)), order.get("end_time"));
        // The send time is the start day plus interval_day (D + 3), followed by send_time with
        // seconds appended: D+3 " 09:30:00".
        assertEquals(DateUtil.formatDate(DateUtil.offsetDay(DateUtil.date(), 3)) + " 09:30:00",
                jdbc.queryForObject("SELECT send_date_time FROM followup_plan_order_detail WHERE id = ?", String.class, orderDetailId));

        // A second start finds status 2, not 1, and is rejected with this exact message.
        assertEquals("该随访订单状态不是待开始的状态，无法更新随访状态", start().get("msg"));
    }

    @Test
    void thePatientsListShowsEachStartedOrderWithItsPlan() {
        givenOrder(3);
        // The patient list is read only after a start, so the row shows status 2 and today's start
        // time.
        start();
        Map<?, ?> res = rest.postForObject("/api/v1/followupPlanOrder/getPatientFollowPlanOrder",
                Map.of("patientId", "p1", "doctorId", "d1", "pageNum", 1, "pageSize", 10), Map.class);
        Map<?, ?> row = (Map<?, ?>) ((java.util.List<?>) ((Map<?, ?>) res.get("data")).get("content")).get(0);
        assertEquals(orderId, row.get("id"));
        assertEquals("plan", row.get("planName"));
        // The JSON number comes back as an Integer, so it is compared with int 2.
        assertEquals(2, row.get("followupStatus"));
        assertEquals(DateUtil.today(), row.get("startTime"));
    }

    @Test
    void theDoctorsListAndDetailShowThePatientOfEachOrder() {
        givenOrder(3);
        // There is no start() call here: the doctor list includes an order that is still waiting.
        Map<?, ?> res = rest.getForObject("/api/v1/followupPlanOrder/getFollowupPlanDoctorList?doctorId=d1&patientId=p1&pageNum=1&pageSize=10", Map.class);
        Map<?, ?> row = (Map<?, ?>) ((java.util.List<?>) ((Map<?, ?>) res.get("data")).get("content")).get(0);
        assertEquals(orderId, row.get("id"));
        assertEquals("p1", row.get("patientId"));
        assertEquals("Chen Jie", row.get("patientName"));
        Map<?, ?> detail = (Map<?, ?>) rest.getForObject("/api/v1/followupPlanOrder/getFollowupPlanDoctorListDetail?id=" + orderId, Map.class).get("data");
        assertEquals("Chen Jie", detail.get("patientName"));
        assertEquals("p1", detail.get("patientId"));
    }

    @Test
    void anOrderWhosePackageIsNotInServiceIsNotStarted() {
        // Package status 2 is not accepted, so the start must fail.
        givenOrder(2);
        assertEquals("需要审核通过该院后随访订单", start().get("msg"));
        // After the rejection the order is still in waiting status 1.
        assertEquals(1, jdbc.queryForObject("SELECT followup_status FROM followup_plan_order WHERE id = ?", Integer.class, orderId));
    }
}
