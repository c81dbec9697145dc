package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /order: the patient's and the doctor's lists of consultations (order with its admission), cancelling an
 * unpaid order (inquiry_order, and the seat of its schedule in inquiry_schedule_record).
 */
class OrderControllerTest extends AppTestBase {

    private final String doctor = "D" + uid();
    private final String app = "A" + uid();

    private String order(int status, Long scheduleId) {
        String id = uid();
        jdbc.update("INSERT INTO inquiry_order (x_id, doctor_id, status, schedule_id) VALUES (?,?,?,?)",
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
        Inquiries.clean(jdbc, app);
    }

    /** The patient's list of the given tab (3 waiting for the doctor, 4 in consultation). */
    private List<?> patientList(int statusNum) {
        Map<String, Object> body = Map.of("userId", UserCenterTokens.PATIENT_USER, "patientId", Inquiries.PATIENT, "appCode", app,
                "statusNum", statusNum, "pageNum", 1, "pageSize", 10);
        return (List<?>) Inquiries.post(rest, "/order/patientNetinquiryList", body).get("data");
    }

    @Test
    void listsShowEachOrderWithItsAdmission() {
        Map<?, ?> accepted = Inquiries.consult(rest, "501", app);
        Map<?, ?> waiting = Inquiries.consult(rest, "502", app);
        Inquiries.accept(rest, accepted.get("admId"));

        List<?> ongoing = patientList(4);
        assertEquals(1, ongoing.size());
        assertEquals(accepted.get("admId"), ((Map<?, ?>) ongoing.get(0)).get("admId"));
        assertEquals(4, ((Map<?, ?>) ongoing.get(0)).get("voStatus"));
        List<?> toConsult = patientList(3);
        assertEquals(1, toConsult.size());
        assertEquals(waiting.get("orderId"), ((Map<?, ?>) toConsult.get(0)).get("orderId"));
        assertEquals(3, ((Map<?, ?>) toConsult.get(0)).get("voStatus"));

        Map<String, Object> query = Map.of("doctorId", "502", "appCode", app, "docterType", 1, "admStatus", 0, "servType", -1, "pageNum", 1);
        Map<?, ?> page = Inquiries.post(rest, "/order/doctorNetinquiryList", query);
        assertEquals(1, page.get("total"));
        Map<?, ?> row = (Map<?, ?>) ((List<?>) page.get("list")).get(0);
        assertEquals(waiting.get("admId"), row.get("admId"));
        assertEquals("Chen Jie", row.get("patientName"));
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
