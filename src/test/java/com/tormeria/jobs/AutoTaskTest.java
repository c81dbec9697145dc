package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.task.AutoTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Scheduled task AutoTask.expiredUnpaidOrder (every minute): an order left unpaid past its 30-minute payment time
 * becomes expired; a newer unpaid order keeps waiting for its payment.
 */
class AutoTaskTest extends AppTestBase {

    @Autowired
    private AutoTask task;

    private final String overdue = uid();
    private final String recent = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_order WHERE x_id IN (?, ?)", overdue, recent);
    }

    private int status(String orderId) {
        return jdbc.queryForObject("SELECT status FROM inquiry_order WHERE x_id = ?", Integer.class, orderId);
    }

    @Test
    void orderUnpaidForFortyMinutesExpires() {
        // status 0 = OrderStatusEnum.TOPAY
        jdbc.update("INSERT INTO inquiry_order (x_id, status, x_create_time) VALUES (?, 0, NOW() - INTERVAL 40 MINUTE)", overdue);
        jdbc.update("INSERT INTO inquiry_order (x_id, status, x_create_time) VALUES (?, 0, NOW() - INTERVAL 5 MINUTE)", recent);
        task.expiredUnpaidOrder();
        // 6 = OrderStatusEnum.EXPIRED
        assertEquals(6, status(overdue));
        assertEquals(0, status(recent));
    }
}
