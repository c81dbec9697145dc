/*
 * Checks the daily bill endpoint, which lists the payments and refunds of one date by following
 * each order's pay and refund bill ids. The test seeds a patient, two orders and three bills
 * around a randomly chosen day, queries that day, and checks the fields of each returned
 * transaction. bill writes an inquiry_service_pay_bill row with fixed amounts and trade numbers
 * derived from its id; order links an order to its bills. clean removes all three kinds of rows.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /payBill/getBillByDate: one day's transactions from the bills (inquiry_service_pay_bill) of the orders
 * (inquiry_order.bill_pay_id paid that day, bill_refund_id refunded that day).
 */
class PayBillControllerTest extends AppTestBase {

    /** a day of its own, so that no other bill falls on it */
    private final LocalDate day = LocalDate.of(1990, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(3000));
    private final String patientId = uid();
    private final String paidOrder = uid();
    private final String refundedOrder = uid();

    private void bill(String id, String tradeTime, Integer status, String refundTime, String refundNo) {
        // out_trade_no is "OUT" plus the bill id, which is why the payment's merchantOrderId is
        // expected as "OUTP" plus the order id.
        jdbc.update("INSERT INTO inquiry_service_pay_bill (id, apply_code, deal_amount, refund_amount, out_trade_no, trade_no, pay_channel, trade_time, status, refund_time, refund_no)"
                + " VALUES (?, 'M100', 25.00, 25.00, ?, ?, 'WX', ?, ?, ?, ?)", id, "OUT" + id, "TR" + id, tradeTime, status, refundTime, refundNo);
    }

    private void order(String id, int servType, String payBill, String refundBill) {
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, hospital_id, hospital_name, serv_type, bill_pay_id, bill_refund_id, medical_record_id)"
                + " VALUES (?, ?, '1001', 'Local First Hospital', ?, ?, ?, 'MR1')", id, patientId, servType, payBill, refundBill);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_service_pay_bill WHERE id IN (?, ?, ?, ?)", "P" + paidOrder, "P" + refundedOrder, "R" + refundedOrder, "X" + paidOrder);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id IN (?, ?)", paidOrder, refundedOrder);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void billsOfTheDayArePaymentsAndRefundsOfThatDayOnly() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name) VALUES (?, 'Chen Jie')", patientId);
        // serv_type 3 on the paid order is expected back as businessCode "4", and serv_type 2 on
        // the refunded order as "5".
        order(paidOrder, 3, "P" + paidOrder, null);
        bill("P" + paidOrder, day + " 09:30:00", 1, null, null);
        // paid the day before, refunded on the day
        order(refundedOrder, 2, "P" + refundedOrder, "R" + refundedOrder);
        // Both of this order's bills carry the previous day's trade time; only the refund bill
        // (status 3) has a refund_time on the day, so the refund alone is listed for it.
        bill("P" + refundedOrder, day.minusDays(1) + " 15:00:00", 1, null, null);
        bill("R" + refundedOrder, day.minusDays(1) + " 15:00:00", 3, day + " 11:00:00", "RF1");

        Map<?, ?> res = rest.getForObject("/payBill/getBillByDate?dateTime={d}", Map.class, day.toString());
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        List<?> bills = (List<?>) res.get("data");
        // Two entries: the day's payment and the day's refund; the previous day's payment is left
        // out, and the payment is expected first.
        assertEquals(2, bills.size());
        Map<?, ?> pay = (Map<?, ?>) bills.get(0);
        assertEquals("OUTP" + paidOrder, pay.get("merchantOrderId"));
        // transactionType 0 marks the payment and 2 the refund; the pay_channel stored for every
        // bill comes back as payChannel 1.
        assertEquals(0, pay.get("transactionType"));
        assertEquals("4", pay.get("businessCode"));
        assertEquals("Chen Jie", pay.get("patientName"));
        assertEquals(1, pay.get("payChannel"));
        // Compared through Number.doubleValue, so it passes whichever numeric type the JSON reader
        // produced for 25.00.
        assertEquals(25.0, ((Number) pay.get("transactionAmount")).doubleValue());
        Map<?, ?> refund = (Map<?, ?>) bills.get(1);
        assertEquals(2, refund.get("transactionType"));
        assertEquals("RF1", refund.get("refundSerialNumber"));
        assertEquals("5", refund.get("businessCode"));
    }
}
