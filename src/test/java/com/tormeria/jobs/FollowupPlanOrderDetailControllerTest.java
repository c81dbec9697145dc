/*
 * Tests the follow-up order item endpoints: storing a patient's form answers on one item, listing
 * an order's items, and reading the order detail with its plan contents. The single test seeds a
 * started order, one plan item (interval 7 days, 09:00), and two order items. The "late" item is
 * linked to the plan item and is sent a week after the "early" one, which has no plan link.
 * clean() removes the items, the order and the plan item.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /api/v1/followupPlanOrderDetail: the items of a follow-up order and the patient's form answers. */
class FollowupPlanOrderDetailControllerTest extends AppTestBase {

    private final String orderId = uid();
    private final String planDetailId = uid();
    /**
     * The two item ids are named by their send_date_time, which is what the listing is expected to
     * sort on.
     */
    private final String late = uid();
    private final String early = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM followup_plan_order_detail WHERE followup_order_id = ?", orderId);
        jdbc.update("DELETE FROM followup_plan_order WHERE id = ?", orderId);
        jdbc.update("DELETE FROM followup_plan_detail WHERE id = ?", planDetailId);
    }

    @Test
    void submittedFormIsStoredAndTheOrderListsItsItemsInSendOrder() {
        // followup_status 2 is the started state.
        jdbc.update("INSERT INTO followup_plan_order (id, doctor_id, patient_id, patient_id_card, followup_status) VALUES (?, 'd1', 'p1', '110101199501010044', 2)", orderId);
        jdbc.update("INSERT INTO followup_plan_detail (id, interval_day, send_time) VALUES (?, 7, '09:00')", planDetailId);
        // "late" is inserted first, so the expected early-then-late order cannot come from
        // insertion order.
        jdbc.update("INSERT INTO followup_plan_order_detail (id, followup_order_id, followup_plan_detail_id, send_date_time, send_status, type) VALUES (?, ?, ?, '2030-01-08 09:00:00', 1, 1)",
                late, orderId, planDetailId);
        // "early" has no followup_plan_detail_id and a different send_status (2).
        jdbc.update("INSERT INTO followup_plan_order_detail (id, followup_order_id, send_date_time, send_status, type) VALUES (?, ?, '2030-01-01 09:00:00', 2, 1)", early, orderId);

        // contentValue is JSON text and contentValueWeb is HTML. Both must be stored verbatim, as
        // the next asserts check.
        Map<?, ?> res = rest.postForObject("/api/v1/followupPlanOrderDetail/updateContentValue",
                Map.of("id", late, "contentValue", "{\"q1\":\"yes\"}", "contentValueWeb", "<p>yes</p>"), Map.class);
        assertEquals("1", res.get("code"));
        Map<String, Object> row = jdbc.queryForMap("SELECT content_value, content_value_web FROM followup_plan_order_detail WHERE id = ?", late);
        assertEquals("{\"q1\":\"yes\"}", row.get("content_value"));
        assertEquals("<p>yes</p>", row.get("content_value_web"));

        // {id} is a URI template variable that RestTemplate expands from orderId.
        List<?> items = (List<?>) rest.getForObject("/api/v1/followupPlanOrderDetail/getOrderListFollowupDetail?id={id}", Map.class, orderId).get("data");
        // The items come back by ascending send_date_time: early, then late.
        assertEquals(List.of(early, late), items.stream().map(i -> ((Map<?, ?>) i).get("id")).toList());

        Map<?, ?> detail = (Map<?, ?>) rest.getForObject("/api/v1/followupPlanOrderDetail/getFollowupPlanOrderListDetail?id={id}", Map.class, orderId).get("data");
        List<?> contents = (List<?>) detail.get("followupPlanContentVoList");
        // intervalDay 7 comes from the seeded plan item joined to the order's items.
        assertEquals(7, ((Map<?, ?>) contents.get(0)).get("intervalDay"));
        // The size, 2, matches the two seeded items, including the one without a plan link.
        assertEquals(2, contents.size());
    }
}
