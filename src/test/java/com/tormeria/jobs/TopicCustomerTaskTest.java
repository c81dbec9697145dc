/*
 * Seeds a paid bill, an order for doctor 501 with a given own cost, and an admission created now
 * and waiting to be received. It calls the scheduled method directly and checks the statuses left
 * behind. An own cost of "0" or "30" selects the branch: refused without a refund, or refunded.
 * clean also deletes any refund bill the task linked through the order's bill_refund_id.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.task.TopicCustomerTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Scheduled task TopicCustomerTask.topicCustomerTask (23:59 nightly): today's admissions still waiting for the doctor
 * are closed; a free one is refused without refund, a paid one is refunded.
 */
class TopicCustomerTaskTest extends AppTestBase {

    /**
     * The task bean is called by the test itself rather than waiting for its schedule.
     */
    @Autowired
    private TopicCustomerTask task;

    private final String orderId = uid();
    private final String billId = uid();
    private final String admId = uid();

    /**
     * ownCost fills both own_cost and pay_amount; the bill amount is 30 in both cases.
     */
    private void givenWaitingAdmission(String ownCost) {
        // Bill status 1 marks the payment as already made.
        jdbc.update("INSERT INTO inquiry_service_pay_bill (id, status, order_amount) VALUES (?, 1, 30)", billId);
        // pay_method and deal_seq are the same in both tests; only the cost changes.
        jdbc.update("INSERT INTO inquiry_order (x_id, status, own_cost, pay_amount, doctor_id, doctor_name, patient_user_id, bill_pay_id, pay_method, deal_seq) "
                + "VALUES (?, 1, ?, ?, '501', 'Zhang Wei', 'u-1', ?, 'PACKAGE', '77_1')", orderId, ownCost, ownCost, billId);
        // status 1 = AdmissionStatusEnum.TO_BE_RECEIVED, serv_type 2 = HOS
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, doctor_id, doctor_type, serv_type, status, x_create_time) "
                + "VALUES (?, ?, '501', 1, 2, 1, NOW())", admId, orderId);
    }

    @AfterEach
    void clean() {
        // The subquery reads the order, so this delete must run before the order delete below.
        // With no refund bill the subquery yields null, and only billId matches.
        jdbc.update("DELETE FROM inquiry_service_pay_bill WHERE id = ? OR id = (SELECT bill_refund_id FROM inquiry_order WHERE x_id = ?)", billId, orderId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
    }

    /**
     * queryForObject throws if the admission row is missing.
     */
    private int admissionStatus() {
        return jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId);
    }

    @Test
    void freeAdmissionIsRefusedWithoutRefund() {
        givenWaitingAdmission("0");
        // x_create_time is NOW(), so the admission counts as one of today's that the run picks up.
        task.topicCustomerTask();
        // 30 = REFUNDED_REFUSE_ZERO
        assertEquals(30, admissionStatus());
        // The order stays at 1 because no refund was made.
        assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
    }

    @Test
    void paidAdmissionIsRefunded() {
        givenWaitingAdmission("30");
        task.topicCustomerTask();
        // 5 = NOT_RECEIVED_TIME_OUT, order 3 = REFUNDED
        assertEquals(5, admissionStatus());
        // The order moves from 1 to 3.
        assertEquals(3, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
    }
}
