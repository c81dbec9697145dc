package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.TopicCustomerService;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * RabbitMQ receivers of TopicCustomerService: orderDelayQueue1 (queue byh-online-outpatient-delay-queue, the order
 * tasks delayed by OrderSender, one branch per task type) and threeMinPre (queue inquiry.end.pre, the IM notice
 * 3 minutes before a consultation ends).
 */
class TopicCustomerServiceTest extends AppTestBase {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private TopicCustomerService receiver;

    /**
     * Fresh ids per test; clean() deletes whatever rows they were given.
     */
    private final String orderId = uid();
    private final String billId = uid();
    private final String admId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_service_pay_bill WHERE id = ?", billId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    private Integer orderStatus() {
        return jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId);
    }

    @Test
    void unpaidOrderTaskCancelsTheOrderAndDropsItsBill() throws InterruptedException {
        // An unpaid bill (status 0) so the cancel path has a bill to drop.
        jdbc.update("INSERT INTO inquiry_service_pay_bill (id, status) VALUES (?, 0)", billId);
        // status 0 = OrderStatusEnum.TOPAY, no schedule
        jdbc.update("INSERT INTO inquiry_order (x_id, status, bill_pay_id, serv_type) VALUES (?, 0, ?, 2)", orderId, billId);
        OrderTaskVo task = new OrderTaskVo();
        // type 1 = the 30-minute payment time is over
        task.setType(1);
        task.setId(orderId);
        // Sent through the broker, so the receiver runs on a listener thread and the test has to
        // poll.
        rabbitTemplate.convertAndSend("byh-online-outpatient-delay-queue", task);
        // Waits up to 60 × 500 ms = 30 s while the status is still 0.
        for (int i = 0; i < 60 && orderStatus() == 0; i++) {
            Thread.sleep(500);
        }
        // -1 = OrderStatusEnum.CANCEL
        assertEquals(-1, orderStatus());
        // The bill row is deleted, not just updated.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_service_pay_bill WHERE id = ?", Integer.class, billId));
    }

    @Test
    void paidOrderIsLeftAloneByThePaymentTimeout() {
        // status 1 = PAID before the task came
        jdbc.update("INSERT INTO inquiry_order (x_id, status, serv_type) VALUES (?, 1, 2)", orderId);
        OrderTaskVo task = new OrderTaskVo();
        task.setType(1);
        task.setId(orderId);
        // Called directly with no broker, so it runs on this thread and no wait is needed.
        receiver.orderDelayQueue1(task);
        assertEquals(1, orderStatus());
    }

    /** The IM messages the stand-in was asked to push for the admission. */
    private List<?> messagesPushed() {
        // Every recorded IM push comes back; filtering on uniqueId keeps other admissions'
        // messages out.
        Map<?, ?> reply = new RestTemplate().postForObject("http://localhost:9102/queryImMsg", Collections.emptyMap(), Map.class);
        return ((List<?>) reply.get("data")).stream()
                .filter(m -> admId.equals(((Map<?, ?>) m).get("uniqueId"))).collect(Collectors.toList());
    }

    /** A consultation of doctor 501 (personal doctor) ending secondsLeft after the current whole second. */
    private void givenConsultationEndingIn(int secondsLeft, int extendTimes) throws InterruptedException {
        // the receiver compares whole seconds: start early in a second so that the call below happens in the same one
        while (System.currentTimeMillis() % 1000 > 300) {
            // Loops until the clock is in the first 300 ms of a second.
            Thread.sleep(20);
        }
        // Truncated to the whole second, and end_time is this value plus (secondsLeft + 1) s. With
        // 180 and a call at most about 0.3 s later, about 180.7 s are left, which is 180 in whole
        // seconds.
        long second = System.currentTimeMillis() / 1000 * 1000;
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_user_id, doctor_id, doctor_name) VALUES (?, 'u-1', '501', 'Zhang Wei')", orderId);
        // status 2 = AdmissionStatusEnum.IN_CONSULTATION, serv_type 2 = ServiceTypeEnum.HOS
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, doctor_id, doctor_name, doctor_type, serv_type, status, end_time, extend_times) "
                + "VALUES (?, ?, '501', 'Zhang Wei', 1, 2, 2, ?, ?)", admId, orderId, new Timestamp(second + (secondsLeft + 1) * 1000L), extendTimes);
    }

    @Test
    void threeMinutesBeforeTheEndTheDoctorIsNotified() throws InterruptedException {
        givenConsultationEndingIn(180, 0);
        // The push is checked right after the call returns, with no waiting.
        receiver.threeMinPre(admId);
        List<?> pushed = messagesPushed();
        assertEquals(1, pushed.size());
        String message = JSON.toJSONString(pushed.get(0));
        assertTrue(message.contains("本次咨询即将结束"), message);
    }

    @Test
    void extendedConsultationIsNotNotifiedYet() throws InterruptedException {
        // 600 s left with one extension: nothing may be pushed yet.
        givenConsultationEndingIn(600, 1);
        receiver.threeMinPre(admId);
        assertTrue(messagesPushed().isEmpty());
    }
}
