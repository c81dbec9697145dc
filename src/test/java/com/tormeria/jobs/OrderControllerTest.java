package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /order: cancelling an unpaid order (inquiry_order, and the seat of its schedule in inquiry_schedule_record). */
class OrderControllerTest extends AppTestBase {

    private final String doctor = "D" + uid();

    private String order(int status, Long scheduleId) {
        String id = uid();
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time, doctor_id, status, schedule_id) VALUES (?,NOW(),?,?,?)",
                id, doctor, status, scheduleId == null ? null : String.valueOf(scheduleId));
        return id;
    }

    private Integer statusOf(String id) {
        return jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, id);
    }

    private Map<?, ?> cancel(String id) {
        // a patient-app handler: the caller carries a patient's access token
        return rest.postForObject("/order/cancelOrder", UserCenterTokens.as(UserCenterTokens.PATIENT_USER, Map.of("orderId", id)), Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_schedule_record WHERE doctor_id = ?", doctor);
    }

    @Test
    void cancelOrderCancelsAnUnpaidOrderAndGivesItsSeatBack() {
        jdbc.update("INSERT INTO inquiry_schedule_record (doctor_id, available_count) VALUES (?,4)", doctor);
        long schedule = jdbc.queryForObject("SELECT id FROM inquiry_schedule_record WHERE doctor_id = ?", Long.class, doctor);
        String id = order(0, schedule);
        Map<?, ?> res = cancel(id);
        assertEquals("1", res.get("code"));
        assertEquals("取消订单成功", res.get("data"));
        assertEquals(-1, statusOf(id));
        assertEquals(5, jdbc.queryForObject("SELECT available_count FROM inquiry_schedule_record WHERE id = ?", Integer.class, schedule));
    }

    @Test
    void cancelOrderRefusesPaidAndUnknownOrders() {
        String paid = order(1, null);
        assertEquals("该订单状态非待支付状态不可取消", cancel(paid).get("msg"));
        assertEquals(1, statusOf(paid));
        assertEquals("未查询到相关订单", cancel(uid()).get("msg"));
        assertEquals("订单Id不能为空", cancel("").get("msg"));
    }
}
