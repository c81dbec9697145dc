/*
 * Tests saving and revoking mass messages. save posts a message under the per-instance name with a
 * push time offset from now. It then reads the newest row of that name to check its state and
 * delay_queue. revoke calls the GET endpoint by id, and clean deletes every row of the name.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/messaging: a mass message is saved as pending; one due within 3 days goes to the delayed queue at
 * once (delay_queue 0), a later one waits for MassMessagingTask (delay_queue 1); a pending one can be revoked.
 */
class MassMessagingControllerTest extends AppTestBase {

    private final String name = "N" + uid();

    private Map<String, Object> save(int hoursAhead) {
        // hutool formats the push time as a date-time string; negative hours put it in the past.
        Map<String, Object> body = Map.of("scheduleName", name, "agendaTheme", "theme", "scheduleDescription", "desc",
                "patientId", "u-1", "pushTime", DateUtil.formatDateTime(DateUtil.offsetHour(DateUtil.date(), hoursAhead)));
        Map<?, ?> res = rest.postForObject("/api/v1/messaging/insertPushMassMessaging", body, Map.class);
        assertEquals("保存成功", res.get("data"), String.valueOf(res.get("msg")));
        // Ordering by create_time and then id picks the row just saved when one test saves twice
        // under the same name.
        return jdbc.queryForMap("SELECT id, state, delay_queue FROM mass_messaging WHERE schedule_name = ? ORDER BY create_time DESC, id DESC LIMIT 1", name);
    }

    private Map<?, ?> revoke(Object id) {
        return rest.getForObject("/api/v1/messaging/clearMassMessaging?id={id}", Map.class, id);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM mass_messaging WHERE schedule_name = ?", name);
    }

    @Test
    void messagesAreSavedPendingAndQueuedWhenDueWithinThreeDays() {
        // 240 hours ahead is past the 3-day mark, giving state '0' and delay_queue '1'; 2 hours
        // ahead gives delay_queue '0'.
        Map<String, Object> later = save(24 * 10);
        assertEquals("0", later.get("state"));
        assertEquals("1", later.get("delay_queue"));

        Map<String, Object> soon = save(2);
        assertEquals("0", soon.get("state"));
        assertEquals("0", soon.get("delay_queue"));
    }

    @Test
    void aMessageWhosePushTimeHasPassedIsQueuedAtOnce() {
        // Five days in the past counts as due, so the message is queued at once.
        assertEquals("0", save(-24 * 5).get("delay_queue"));
    }

    @Test
    void onlyAPendingMessageCanBeRevoked() {
        Object id = save(24 * 10).get("id");
        assertEquals("撤销成功", revoke(id).get("data"));
        // A revoked row gets state '2'. Revoking it a second time, or revoking an unknown id,
        // answers the failure message.
        assertEquals("2", jdbc.queryForObject("SELECT state FROM mass_messaging WHERE id = ?", String.class, id));
        assertEquals("撤销失败", revoke(id).get("msg"));
        assertEquals("撤销失败", revoke("none" + uid()).get("msg"));
    }
}
