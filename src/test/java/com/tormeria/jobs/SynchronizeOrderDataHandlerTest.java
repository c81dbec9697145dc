/*
 * Inserts one order with its admission at 10:00 on the day seven days before today, and another
 * order six days back. It then runs the job handler directly and counts rows by id: only the
 * seven-day pair may be gone. All times come from the database's CURDATE, so the test follows the
 * database clock, not the JVM's.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.task.SynchronizeOrderDataHandler;
import com.xxl.job.core.biz.model.ReturnT;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** xxl-job handler synchronizeOrderDataHandler: deletes the orders and admissions made exactly 7 days ago. */
class SynchronizeOrderDataHandlerTest extends AppTestBase {

    @Autowired
    private SynchronizeOrderDataHandler handler;

    /**
     * These ids are random for each instance, and clean deletes them whether or not the handler
     * already did.
     */
    private final String oldOrder = uid();
    private final String oldAdmission = uid();
    private final String newerOrder = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE x_id IN (?, ?)", oldOrder, newerOrder);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", oldAdmission);
    }

    /**
     * The table name is concatenated because JDBC placeholders cannot bind identifiers; only
     * literal table names are passed in.
     */
    private int count(String table, String id) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE x_id = ?", Integer.class, id);
    }

    @Test
    void dataOfSevenDaysAgoIsDeleted() throws Exception {
        // Adding 10 hours to midnight puts the row well inside that calendar day, clear of both
        // day edges.
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time) VALUES (?, DATE_SUB(CURDATE(), INTERVAL 7 DAY) + INTERVAL 10 HOUR)", oldOrder);
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, x_create_time) VALUES (?, ?, DATE_SUB(CURDATE(), INTERVAL 7 DAY) + INTERVAL 10 HOUR)",
                oldAdmission, oldOrder);
        // At six days old this order falls outside the handler's day and must survive.
        jdbc.update("INSERT INTO inquiry_order (x_id, x_create_time) VALUES (?, DATE_SUB(CURDATE(), INTERVAL 6 DAY) + INTERVAL 10 HOUR)", newerOrder);

        // The handler is called with an empty parameter string.
        ReturnT<String> result = handler.execute("");

        assertEquals(200, result.getCode());
        // Only the order-data phrase is required in the message, and the full message is shown on
        // failure.
        assertTrue(result.getMsg().contains("订单数据"), result.getMsg());
        assertEquals(0, count("inquiry_order", oldOrder));
        assertEquals(0, count("inquiry_admission", oldAdmission));
        assertEquals(1, count("inquiry_order", newerOrder));
    }
}
