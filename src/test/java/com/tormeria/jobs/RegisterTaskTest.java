package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.task.RegisterTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Scheduled task RegisterTask.regularTimeExport (23:50 nightly): paid HYT follow-up orders of medical-insurance
 * patients whose admission still waits for the doctor are refunded and the admission is marked refused.
 */
class RegisterTaskTest extends AppTestBase {

    @Autowired
    private RegisterTask task;

    private final String patientId = uid();
    private final String orderId = uid();
    private final String billId = uid();
    private final String admId = uid();

    /** A paid (by service package) HYT follow-up order of a medical-insurance patient with its admission. */
    private void givenPaidFollowUp(int admissionStatus) {
        // card_type 1 = medical insurance
        jdbc.update("INSERT INTO inquiry_patient (x_id, card_type) VALUES (?, '1')", patientId);
        // The bill amount 30 equals the order's pay_amount of 30.
        jdbc.update("INSERT INTO inquiry_service_pay_bill (id, status, order_amount) VALUES (?, 1, 30)", billId);
        // status 1 = OrderStatusEnum.PAID, serv_type 3 = ServiceTypeEnum.NOS
        jdbc.update("INSERT INTO inquiry_order (x_id, status, serv_type, app_code, patient_id, clinic_code, bill_pay_id, pay_method, deal_seq, pay_amount) "
                + "VALUES (?, 1, 3, 'HYT', ?, 'C100', ?, 'PACKAGE', '77_1', 30)", orderId, patientId, billId);
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, status) VALUES (?, ?, ?, ?)", admId, orderId, patientId, admissionStatus);
    }

    @AfterEach
    void clean() {
        // The refund bill id is read from inquiry_order. This delete must therefore run before the
        // order row is deleted, or that bill stays behind.
        jdbc.update("DELETE FROM inquiry_service_pay_bill WHERE id = ? OR id = (SELECT bill_refund_id FROM inquiry_order WHERE x_id = ?)", billId, orderId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    private int admissionStatus() {
        return jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId);
    }

    @Test
    void waitingFollowUpIsRefunded() {
        // status 1 = AdmissionStatusEnum.TO_BE_RECEIVED
        givenPaidFollowUp(1);
        // Called directly instead of waiting for the schedule.
        task.regularTimeExport();
        // 4 = REFUNDED_REFUSE
        assertEquals(4, admissionStatus());
        // 3 = OrderStatusEnum.REFUNDED: the package usage was given back
        assertEquals(3, jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId));
    }

    @Test
    void followUpInConsultationIsKept() {
        // Status 2 is not the waiting state, so the task leaves the admission as it was.
        givenPaidFollowUp(2);
        task.regularTimeExport();
        assertEquals(2, admissionStatus());
    }
}
