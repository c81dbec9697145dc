package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.health.management.server.task.ServicepkgOrderTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Scheduled task ServicepkgOrderTask.regularTimeExport (01:00): service package orders in service (3) whose validity is
 * over become expired (5), or completed (4) when all their services were used; valid orders whose counted services are
 * used up complete unless the order holds a health education item.
 */
class ServicepkgOrderTaskTest extends AppTestBase {

    @Autowired
    private ServicepkgOrderTask task;

    /**
     * Every order made is recorded, so clean() removes them even when an assertion fails midway.
     */
    private final List<String> seqs = new ArrayList<>();

    /** An order in service paid daysAgo days ago, valid for one unit, with services {type, count, used}. */
    private String order(int daysAgo, String unit, int[]... services) {
        String seq = "S" + uid();
        seqs.add(seq);
        // Each order is valid for one valid_period_unit, counted from pay_time, which is set
        // daysAgo days back.
        jdbc.update("INSERT INTO servicepkg_order (order_seq, user_id, order_status, valid_period, valid_period_unit, pay_time) VALUES (?, 'u-1', 3, 1, ?, NOW() - INTERVAL ? DAY)",
                seq, unit, daysAgo);
        Long id = jdbc.queryForObject("SELECT id FROM servicepkg_order WHERE order_seq = ?", Long.class, seq);
        for (int[] s : services) {
            jdbc.update("INSERT INTO servicepkg_order_service_info (servicepkg_order_id, service_category_type, service_count, use_count) VALUES (?, ?, ?, ?)",
                    id, s[0], s[1], s[2]);
        }
        return seq;
    }

    private int statusOf(String seq) {
        return jdbc.queryForObject("SELECT order_status FROM servicepkg_order WHERE order_seq = ?", Integer.class, seq);
    }

    @AfterEach
    void clean() {
        for (String seq : seqs) {
            // Service infos go first, while the subquery can still find the order's id.
            jdbc.update("DELETE FROM servicepkg_order_service_info WHERE servicepkg_order_id IN (SELECT id FROM servicepkg_order WHERE order_seq = ?)", seq);
            jdbc.update("DELETE FROM servicepkg_order WHERE order_seq = ?", seq);
        }
    }

    @Test
    void ordersInServiceExpireOrCompleteByValidityAndUse() {
        // Past its validity with nothing used: expired (5). A type-4 item does not stop expiry.
        String educationOnlyExpired = order(10, "日", new int[]{4, 1, 0});
        // Paid today and every counted service used: completed (4) while still valid.
        String usedUpValid = order(0, "年", new int[]{1, 2, 2});
        String notUsedUpExpired = order(10, "日", new int[]{1, 2, 1});
        // Past its validity but fully used: completed (4), not expired.
        String usedUpExpired = order(40, "月", new int[]{3, 1, 1});
        // Used up, but holding a type-4 item: stays in service (3), even though that item is used
        // too.
        String usedUpWithEducationLeft = order(0, "年", new int[]{1, 1, 1}, new int[]{4, 1, 1});
        // Still valid with one service left: unchanged.
        String stillRunning = order(0, "年", new int[]{1, 2, 1});

        task.regularTimeExport();

        assertEquals(5, statusOf(educationOnlyExpired));
        assertEquals(4, statusOf(usedUpValid));
        assertEquals(5, statusOf(notUsedUpExpired));
        assertEquals(4, statusOf(usedUpExpired));
        assertEquals(3, statusOf(usedUpWithEducationLeft));
        assertEquals(3, statusOf(stillRunning));
    }
}
