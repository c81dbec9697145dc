/*
 * Seeds inquiry_admission and inquiry_reviews rows under a random doctor id and organ id for each
 * test instance, then calls the two /statistics endpoints and checks the counts and the average in
 * the code/data envelope they return. The ids are fresh for each test, so rows from other tests
 * never enter the counts. clean deletes every seeded row after each test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /statistics (feign entry points for doctor service counts and outpatient satisfaction): counts over
 * inquiry_admission and the average doctor score of inquiry_reviews.
 */
class StatisticsControllerTest extends AppTestBase {

    /**
     * JUnit builds one instance per test method, so each test gets its own doctor and organ id.
     */
    private final String doctor = "D" + uid();
    private final String organ = "O" + uid();

    /**
     * organId may be null, as in the served-count test, so clean also deletes by doctor_id to
     * reach those rows.
     */
    private void addAdmission(String doctorId, String organId, int status) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, doctor_id, organ_id, status, x_create_time) VALUES (?, ?, ?, ?, NOW())",
                uid(), doctorId, organId, status);
    }

    private void addReview(int doctorScore) {
        jdbc.update("INSERT INTO inquiry_reviews (x_id, organ_id, doctor_id, doctor_score, comment_time) VALUES (?, ?, ?, ?, NOW())",
                uid(), organ, doctor, doctorScore);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE doctor_id = ? OR organ_id = ?", doctor, organ);
        // Reviews are deleted by organ alone because addReview always writes this instance's
        // organ.
        jdbc.update("DELETE FROM inquiry_reviews WHERE organ_id = ?", organ);
    }

    @Test
    void servTimesCountOnlyTheAdmissionsThatWereServed() {
        addAdmission(doctor, null, 2);   // in consultation
        addAdmission(doctor, null, 7);   // finished
        addAdmission(doctor, null, 0);   // cancelled before payment: not a service
        addAdmission(doctor, null, 20);  // waiting for the queue: not a service yet
        Map<?, ?> res = rest.postForObject("/statistics/getServTimes", Map.of("doctorId", doctor), Map.class);
        assertEquals("1", res.get("code"));
        // Statuses 2 and 7 count as served and 0 and 20 do not, so 2 of the 4 rows count.
        assertEquals(2, ((Number) res.get("data")).intValue());
    }

    @Test
    void satisfactionOfOneOrganAveragesItsDoctorScores() {
        addAdmission(doctor, organ, 7);
        addAdmission(doctor, organ, 0);
        addReview(4);
        addReview(5);
        Map<?, ?> res = rest.postForObject("/statistics/getbysatisfactions", Map.of("organId", organ), Map.class);
        assertEquals("1", res.get("code"));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        // Only the status-7 admission counts as registered; the status-0 one does not.
        assertEquals(1, ((Number) data.get("registeredCount")).intValue());
        // (4 + 5) / 2 = 4.5. compareTo ignores scale, so 4.5 and 4.50 match. The value goes
        // through toString, so a number or a string in the JSON both work.
        assertEquals(0, new BigDecimal("4.50").compareTo(new BigDecimal(data.get("satisfaction").toString())));
    }
}
