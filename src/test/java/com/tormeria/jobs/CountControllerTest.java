/*
 * bench posts the doctor's request to the handler and returns its data map after checking the
 * success code. The test reads the bench, seeds one order of 12.50 and four admissions, reads it
 * again and compares the differences, so rows other tests leave for the same doctor do not matter.
 * Every seeded row carries the tag in x_remark, which lets cleanup delete them in bulk.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /count/doctorBench (doctor app): the doctor's admissions waiting, in consultation and finished, and the
 * income of the finished ones. Counted as the change that seeded rows make, since the stand-in doctor is shared.
 */
class CountControllerTest extends AppTestBase {

    private final String tag = "cnt" + uid();

    private Map<?, ?> bench() {
        Map<?, ?> res = rest.postForObject("/count/doctorBench", UserCenterTokens.asDoctor(null), Map.class);
        assertEquals("1", res.get("code"));
        return (Map<?, ?>) res.get("data");
    }

    private int count(Map<?, ?> bench, String key) {
        // Counts come back as JSON numbers whose Java type may vary, so they are read through
        // Number.
        return ((Number) bench.get(key)).intValue();
    }

    private void admission(int status, String orderId) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, doctor_id, status, order_id, x_remark) VALUES (?, ?, ?, ?, ?)",
                uid(), UserCenterTokens.DOCTOR_ID, status, orderId, tag);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_remark = ?", tag);
        jdbc.update("DELETE FROM inquiry_order WHERE x_remark = ?", tag);
    }

    @Test
    void benchCountsAdmissionsByStatusAndSumsFinishedIncome() {
        Map<?, ?> before = bench();
        String order = uid();
        jdbc.update("INSERT INTO inquiry_order (x_id, doctor_id, pay_amount, status, x_remark) VALUES (?, ?, 12.50, 1, ?)",
                order, UserCenterTokens.DOCTOR_ID, tag);
        admission(1, null);
        admission(2, null);
        // Status 8 with the paid order is the finished admission whose pay_amount makes up the
        // income difference; status 0 must land in none of the three counts.
        admission(8, order);
        admission(0, null);

        Map<?, ?> after = bench();
        assertEquals(1, count(after, "toBeReceivedCount") - count(before, "toBeReceivedCount"));
        assertEquals(1, count(after, "inConsultationCount") - count(before, "inConsultationCount"));
        assertEquals(1, count(after, "finishedCount") - count(before, "finishedCount"));
        // compareTo is used instead of equals, so a returned income with another scale, such as
        // 12.5, still matches.
        assertEquals(0, new BigDecimal("12.50").compareTo(
                new BigDecimal(after.get("income").toString()).subtract(new BigDecimal(before.get("income").toString()))));
    }
}
