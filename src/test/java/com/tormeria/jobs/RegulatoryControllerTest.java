/*
 * Tests seed admissions and orders under a unique organ id and post to the two regulatory query
 * endpoints. lastHour builds a time window in the pattern FMT, running from one hour before now to
 * one minute after, and rows asserts code "1" and returns the data list. clean deletes every row
 * of the organ. The window uses the JVM's clock while the rows use the database's NOW(), so both
 * must run on the same local time.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /regulatory: admissions finished and orders paid within a time range of an organ, for the regulator's
 * data upload.
 */
class RegulatoryControllerTest extends AppTestBase {

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final String organ = "O" + uid();

    private Map<String, String> lastHour() {
        LocalDateTime now = LocalDateTime.now();
        // The extra minute keeps rows stamped just before the request inside the end bound.
        return Map.of("organId", organ, "startTime", now.minusHours(1).format(FMT), "endTime", now.plusMinutes(1).format(FMT));
    }

    private List<?> rows(String path) {
        Map<?, ?> res = rest.postForObject(path, lastHour(), Map.class);
        // On failure the endpoint's msg is shown as the assertion message.
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        return (List<?>) res.get("data");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE organ_id = ?", organ);
        jdbc.update("DELETE FROM inquiry_order WHERE organ_id = ?", organ);
    }

    @Test
    void admissionsFinishedInTheRangeAreReported() {
        String done = uid();
        // Only this row should be reported: status 7 with end_time ten minutes ago. The next row
        // has the same time but status 2; the third has status 7 but ended three days ago, outside
        // the window.
        jdbc.update("INSERT INTO inquiry_admission (x_id, organ_id, status, end_time) VALUES (?, ?, 7, NOW() - INTERVAL 10 MINUTE)", done, organ);
        jdbc.update("INSERT INTO inquiry_admission (x_id, organ_id, status, end_time) VALUES (?, ?, 2, NOW() - INTERVAL 10 MINUTE)", uid(), organ);
        jdbc.update("INSERT INTO inquiry_admission (x_id, organ_id, status, end_time) VALUES (?, ?, 7, NOW() - INTERVAL 3 DAY)", uid(), organ);
        List<?> rows = rows("/regulatory/netDiagnosis/query");
        assertEquals(1, rows.size());
        assertEquals(done, ((Map<?, ?>) rows.get(0)).get("xid"));
    }

    @Test
    void testOrdersAreNotReportedAsMobilePayments() {
        String paid = uid();
        jdbc.update("INSERT INTO inquiry_order (x_id, organ_id, status, payment_time) VALUES (?, ?, 1, NOW() - INTERVAL 5 MINUTE)", paid, organ);
        // Identical to the row above except is_test_order 1, so the single reported row must be
        // the other one.
        jdbc.update("INSERT INTO inquiry_order (x_id, organ_id, status, payment_time, is_test_order) VALUES (?, ?, 1, NOW() - INTERVAL 5 MINUTE, 1)",
                uid(), organ);
        List<?> rows = rows("/regulatory/mobilePay/query");
        assertEquals(1, rows.size());
        assertEquals(paid, ((Map<?, ?>) rows.get(0)).get("xid"));
    }
}
