/*
 * Saves two time ranges for a per-instance hospital id, reads them back by hospital, by range and
 * by id, updates one end time and deletes that range. A second test checks that a save without
 * ranges is refused. clean removes the hospital's remaining rows.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /scheduletimeinterval: a hospital's schedule time ranges (inquiry_schedule_time_interval). */
class ScheduleTimeIntervalControllerTest extends AppTestBase {

    /**
     * A number below one billion taken from System.nanoTime, sent as a number in every request and
     * query.
     */
    private final long hospitalId = System.nanoTime() % 1_000_000_000L;

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_schedule_time_interval WHERE hospital_id = ?", hospitalId);
    }

    /**
     * queryForObject expects exactly one row, so each range number must be saved once per
     * hospital.
     */
    private String idOf(int range) {
        return jdbc.queryForObject("SELECT x_id FROM inquiry_schedule_time_interval WHERE hospital_id = ? AND schedule_range = ?",
                String.class, hospitalId, range);
    }

    @Test
    void savedRangesCanBeReadUpdatedAndDeleted() {
        Map<String, Object> body = Map.of("hospitalId", hospitalId, "remark", "weekdays", "listVos", List.of(
                Map.of("scheduleRange", 1, "startTime", "08:00", "endTime", "12:00"),
                Map.of("scheduleRange", 2, "startTime", "14:00", "endTime", "17:30")));
        // The save reports success as a text in data, not through code.
        assertEquals("添加成功", rest.postForObject("/scheduletimeinterval/save", body, Map.class).get("data"));
        assertEquals(2, ((List<?>) rest.getForObject("/scheduletimeinterval/getbyhospitalid?hospitalId={h}", Map.class, hospitalId).get("data")).size());
        // The parameter is sent as shcheduleRange, spelled exactly so; range 2 comes back with
        // start 14:00.
        Map<?, ?> afternoon = (Map<?, ?>) rest.getForObject("/scheduletimeinterval/getbyhospitalidandschedulerange?hospitalId={h}&shcheduleRange=2",
                Map.class, hospitalId).get("data");
        assertEquals("14:00", afternoon.get("startTime"));

        String id = idOf(1);
        // Only endTime is sent; the check below shows that startTime keeps 08:00, so the update is
        // partial.
        Map<?, ?> update = rest.postForObject("/scheduletimeinterval/update", Map.of("xid", id, "endTime", "11:30"), Map.class);
        assertEquals("1", update.get("code"), String.valueOf(update.get("msg")));
        Map<?, ?> morning = (Map<?, ?>) rest.getForObject("/scheduletimeinterval/getbyid?id={id}", Map.class, id).get("data");
        assertEquals("11:30", morning.get("endTime"));
        assertEquals("08:00", morning.get("startTime"));

        // Deleting is a GET by id; the count that follows confirms the row is gone.
        assertEquals("1", rest.getForObject("/scheduletimeinterval/delete?id={id}", Map.class, id).get("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_schedule_time_interval WHERE x_id = ?", Integer.class, id));
    }

    @Test
    void saveWithoutRangesIsAnError() {
        // Without listVos the save answers the error message.
        assertEquals("新增排班时段出错", rest.postForObject("/scheduletimeinterval/save", Map.of("hospitalId", hospitalId), Map.class).get("msg"));
    }
}
