/*
 * Tests call the /privatedoctororder endpoints over HTTP and check both the JSON answer and the
 * private_doctor_order rows that each test writes directly with jdbc. Every row a test owns is
 * keyed by the per-instance id in order. seed writes one such row and clean deletes it after each
 * test, while tests that add rows with suffixed ids or a shared doctor name delete those in their
 * own finally blocks. cancel posts with the patient user's token, and status reads the stored
 * state back, so each call's effect is checked in the table as well as in the response.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /privatedoctororder: private-doctor orders (private_doctor_order): cancelling, the refundable amount and the
 * managers' list with its totals, the cards (user center stand-in) of the patients an order covers.
 */
class PrivateDoctorOrderControllerTest extends AppTestBase {

    /**
     * Milliseconds in one day: 24 × 3,600,000 = 86,400,000; the long literal makes the product
     * long.
     */
    private static final long DAY = 24 * 3600_000L;

    /**
     * Built from uid(), so each test finds and deletes only its own row by this id.
     */
    private final String order = "pd" + uid();

    /**
     * Writes one order under the id in order, for doctor 501 and patient p-1; start and end may be
     * null for an order with no service period.
     */
    private void seed(int status, String payAmount, String start, String end) {
        // The amount goes in as a BigDecimal parsed from the string, so "300.00" is stored exactly
        // rather than through a double.
        jdbc.update("INSERT INTO private_doctor_order (x_id, x_create_time, status, pay_amount, order_start_time, order_end_time, doctor_id, patient_id) "
                + "VALUES (?, NOW(), ?, ?, ?, ?, '501', 'p-1')", order, status, new BigDecimal(payAmount), start, end);
    }

    /**
     * Formats in the JVM's default time zone; a new SimpleDateFormat per call because the class is
     * not thread-safe.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @AfterEach
    void clean() {
        // Removes only the row under order; rows with other ids are deleted by the tests that
        // insert them.
        jdbc.update("DELETE FROM private_doctor_order WHERE x_id = ?", order);
    }

    /**
     * Posts as the patient user; the answer is a plain Map, so codes come back as strings such as
     * "1".
     */
    private Map<?, ?> cancel(Map<String, String> body) {
        return rest.postForObject("/privatedoctororder/cancelOrder", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, body), Map.class);
    }

    private int status() {
        // queryForObject throws if the row is gone, so a test that deletes the order would fail
        // here rather than read null.
        return jdbc.queryForObject("SELECT status FROM private_doctor_order WHERE x_id = ?", Integer.class, order);
    }

    @Test
    void cancellingAnOrderToPayMarksItCancelled() {
        // Status 0 is the to-pay state that cancelling accepts; afterwards the row must hold -1.
        seed(0, "300.00", null, null);
        Map<?, ?> res = cancel(Map.of("orderId", order));
        // The server's message is the failure text, so a refused cancel shows its reason.
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        assertEquals(-1, status());
    }

    @Test
    void onlyOrdersToPayCanBeCancelled() {
        // A paid order (status 1) is refused and the stored status must stay 1.
        seed(1, "300.00", null, null);
        Map<?, ?> res = cancel(Map.of("orderId", order));
        assertEquals("该订单状态非待支付状态不可取消", res.get("msg"));
        assertEquals(1, status());
        // A prefixed id that no row carries gives the not-found message; an empty body gives the
        // missing-id message.
        assertEquals("未查询到相关订单", cancel(Map.of("orderId", "none" + order)).get("msg"));
        assertEquals("订单Id不能为空", cancel(Map.of()).get("msg"));
    }

    @Test
    void refundableAmountIsTheUnusedShareOfThePeriod() {
        long now = System.currentTimeMillis();
        // Worked case: a 30-day period with 10 days used leaves 20, so 300.00 × 20 / 30 = 200.00
        // is refundable.
        seed(1, "300.00", time(now - 10 * DAY), time(now + 20 * DAY));
        Map<?, ?> res = rest.postForObject("/privatedoctororder/getRefundAmount", Map.of("orderId", order), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        // compareTo ignores scale, so 200 and 200.00 match whether the JSON number comes back as
        // integer or decimal.
        assertEquals(0, new BigDecimal("200.00").compareTo(new BigDecimal(String.valueOf(data.get("refundAmount")))));
        assertEquals(0, new BigDecimal("300.00").compareTo(new BigDecimal(String.valueOf(data.get("payAmount")))));
    }

    @Test
    void aRefundAboveThePaidAmountIsRefused() {
        seed(1, "300.00", null, null);
        // 300.01 is one cent over the 300.00 paid, the smallest amount that must be refused.
        Map<?, ?> res = rest.postForObject("/privatedoctororder/mangerrefund", Map.of("orderId", order, "refundAmount", 300.01), Map.class);
        assertEquals("退款金额不能大于支付金额", res.get("msg"));
        assertEquals(1, status());
    }

    @Test
    void managersListFindsTheOrdersSearchedWithTheirTotals() {
        String doctorName = "Doc" + order;
        // Three orders share one doctor name: 300.00 at organ 1001, 150.00 at 1002 with status 3,
        // and 70.00 at 1003, which the hospital filter below leaves out.
        jdbc.update("INSERT INTO private_doctor_order (x_id, status, pay_amount, doctor_id, doctor_name, patient_id, organ_id) VALUES "
                + "(?, 0, 300.00, '501', ?, 'p-1', '1001'), (?, 3, 150.00, '501', ?, 'p-2', '1002'), (?, 0, 70.00, '501', ?, 'p-1', '1003')",
                order, doctorName, order + "b", doctorName, order + "c", doctorName);
        try {
            // ZXWZ_u-mgr-1 is "-1" (every hospital)
            Map<?, ?> res = rest.postForObject("/privatedoctororder/queryOrderInfo",
                    Map.of("userId", "u-mgr-1", "hospitalId", "1001,1002", "searchParams", doctorName, "pageNum", 1, "pageSize", 10), Map.class);
            Map<?, ?> map = (Map<?, ?>) ((Map<?, ?>) res.get("data")).get("object");
            Map<?, ?> totals = (Map<?, ?>) map.get("orderTotalVo");
            // Of the two rows in 1001 and 1002, the sum is 300 + 150 = 450; the third row's 70
            // must not count.
            assertEquals(450.0, ((Number) totals.get("sumPayAmount")).doubleValue());
            assertEquals(2, totals.get("counts"));
            assertEquals(1, totals.get("disabledCounts"));
            assertEquals(2, totals.get("countPayAmount"));
            List<?> rows = (List<?>) map.get("orderInfoVos");
            // Ids are sorted before comparing, so the endpoint's row order doesn't matter; order
            // sorts before order + "b" as its prefix.
            assertEquals(List.of(order, order + "b"), rows.stream().map(r -> ((Map<?, ?>) r).get("orderId")).sorted().collect(Collectors.toList()));
        } finally {
            // Deleting by doctor name removes all three rows, including the one clean would
            // delete.
            jdbc.update("DELETE FROM private_doctor_order WHERE doctor_name = ?", doctorName);
        }
    }

    @Test
    void managersListOfAHospitalOutsideTheDataScopeIsRefused() {
        // ZXWZ_u-mgr-2 is organ 1001 only
        Map<?, ?> res = rest.postForObject("/privatedoctororder/queryOrderInfo",
                Map.of("userId", "u-mgr-2", "hospitalId", "1001,1002", "searchParams", "", "pageNum", 1, "pageSize", 10), Map.class);
        // A manager whose scope is organ 1001 asking for 1001 and 1002 gets code "0" and the
        // data-scope message instead of a list.
        assertEquals("0", res.get("code"));
        assertEquals("私人医生数据权限查询失败", res.get("msg"));
    }

    @Test
    void managersListDescribesACancelledOrder() {
        String doctorName = "Doc" + order;
        jdbc.update("INSERT INTO private_doctor_order (x_id, status, pay_amount, doctor_id, doctor_name, patient_id, organ_id) VALUES "
                + "(?, 0, 300.00, '501', ?, 'p-1', '1001')", order, doctorName);
        // The order is cancelled through the endpoint rather than seeded as -1, so the listing is
        // checked against the state cancelling writes.
        assertEquals("1", cancel(Map.of("orderId", order)).get("code"));
        Map<?, ?> res = rest.postForObject("/privatedoctororder/queryOrderInfo",
                Map.of("userId", "u-mgr-2", "hospitalId", "1001", "searchParams", doctorName, "pageNum", 1, "pageSize", 10), Map.class);
        List<?> rows = (List<?>) ((Map<?, ?>) ((Map<?, ?>) res.get("data")).get("object")).get("orderInfoVos");
        // -1 = OrderStatusEnum.CANCEL
        assertEquals("已取消", ((Map<?, ?>) rows.get(0)).get("statusDesc"));
    }

    /** The doctor's query of the user's cards at a hospital; answers the patient ids of the cards listed, or the message. */
    private Object cards(String userId, String organCode) {
        Map<?, ?> res = rest.postForObject("/privatedoctororder/querycardlist", UserCenterTokens.asDoctor(Map.of("appCode", "local",
                "channelCode", "PATIENT_WX", "userId", userId, "organCode", organCode, "doctorId", "501")), Map.class);
        // Returning Object lets one assertion compare either the list of patient ids or the
        // message when data is null.
        return res.get("data") == null ? res.get("msg")
                : ((List<?>) res.get("data")).stream().map(c -> ((Map<?, ?>) c).get("patientId")).collect(Collectors.toList());
    }

    @Test
    void cardListHasTheCardsOfTheUserAtTheHospitalThatTheOrderCovers() {
        // Both orders run from a day ago to a day ahead, so both cover the present moment.
        long now = System.currentTimeMillis();
        // paid (1) private-doctor (188) orders of doctor 501 at hospital 1001 for user u-1 (patient p-1) and u-2 (p-2, p-x)
        jdbc.update("INSERT INTO private_doctor_order (x_id, status, serv_type, organ_id, doctor_id, patient_user_id, patient_id, order_start_time, "
                + "order_end_time) VALUES (?, 1, 188, '1001', '501', 'u-1', 'p-1', ?, ?), (?, 1, 188, '1001', '501', 'u-2', 'p-2,p-x', ?, ?)",
                order, time(now - DAY), time(now + DAY), order + "b", time(now - DAY), time(now + DAY));
        try {
            assertEquals(List.of("p-1"), cards("u-1", "1001"));
            // User u-2's order lists p-2 and p-x, yet only p-2 is expected among the cards.
            assertEquals(List.of("p-2"), cards("u-2", "1001"));
            // Moving u-1's order to organ 1002 and asking at 1002 must give the no-card message.
            jdbc.update("UPDATE private_doctor_order SET organ_id = '1002' WHERE x_id = ?", order);
            assertEquals("未绑定就诊卡！", cards("u-1", "1002"));
        } finally {
            // Only the second row is removed here; the first, under order, is left to clean.
            jdbc.update("DELETE FROM private_doctor_order WHERE x_id = ?", order + "b");
        }
    }
}
