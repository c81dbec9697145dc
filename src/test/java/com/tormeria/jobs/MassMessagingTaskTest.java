/*
 * Runs the scheduled task directly instead of waiting for it to fire. Two messages are inserted as
 * pending and waiting, one due in 2 days and one in 10. After timedGroupMessage, only the near one
 * reads delay_queue '0'. clean deletes both rows by id.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;
import com.tormeria.health.management.server.task.MassMessagingTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Scheduled task MassMessagingTask.timedGroupMessage: queues pending mass messages due within 3 days. */
class MassMessagingTaskTest extends AppTestBase {

    @Autowired
    private MassMessagingTask task;

    private final String near = uid();
    private final String far = uid();

    private void addMessage(String id, int daysAhead) {
        // Only id, push_time, state and delay_queue are set, so the row starts pending ('0') and
        // waiting ('1').
        jdbc.update("INSERT INTO mass_messaging (id, push_time, state, delay_queue) VALUES (?, ?, '0', '1')",
                id, DateUtil.formatDateTime(DateUtil.offsetDay(DateUtil.date(), daysAhead)));
    }

    private String delayQueueOf(String id) {
        return jdbc.queryForObject("SELECT delay_queue FROM mass_messaging WHERE id = ?", String.class, id);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM mass_messaging WHERE id IN (?, ?)", near, far);
    }

    @Test
    void messagesDueWithinThreeDaysLeaveTheWaitingState() {
        addMessage(near, 2);
        addMessage(far, 10);
        task.timedGroupMessage();
        assertEquals("0", delayQueueOf(near));
        assertEquals("1", delayQueueOf(far));
    }
}
