/*
 * Tests /doctorOfflineLog/list, which splits each online session in inquiry_doctor_offline_log
 * into rows per calendar day inside the requested date range. Each row carries that day's times
 * and online minutes. session() inserts raw rows for doctor 501 under this instance's hospital id,
 * and clean() deletes by that organ_id. The assertions rely on the newest day coming first.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /doctorOfflineLog/list: online sessions of inquiry_doctor_offline_log cut into one row per day. */
class DoctorOfflineLogControllerTest extends AppTestBase {

    /**
     * Per-instance hospital id below 1,000,000,000, taken from the nanosecond clock.
     */
    private final long hospitalId = System.nanoTime() % 1_000_000_000L;

    private void session(String doctorName, String online, String offline) {
        jdbc.update("INSERT INTO inquiry_doctor_offline_log (doctor_id, doctor_name, doctor_phone, drug_type, organ_id, app_code, online_time, offline_time)"
                + " VALUES (501, ?, '13800000501', 0, ?, 'app', ?, ?)", doctorName, hospitalId, online, offline);
    }

    /**
     * Wraps the filters in "query" with the handler's field names startData and endData; a null
     * value leaves that filter unset.
     */
    private Map<?, ?> list(String start, String end, String text) {
        Map<String, Object> query = new java.util.HashMap<>();
        query.put("appCode", "app");
        query.put("hospitalId", hospitalId);
        query.put("startData", start);
        query.put("endData", end);
        query.put("selectText", text);
        // Asks for page 1 with 10 rows, checks the success code and returns the page.
        Map<?, ?> res = rest.postForObject("/doctorOfflineLog/list", Map.of("pageNum", 1, "pageSize", 10, "query", query), Map.class);
        assertEquals("1", res.get("code"));
        return (Map<?, ?>) res.get("data");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_doctor_offline_log WHERE organ_id = ?", hospitalId);
    }

    @Test
    void listGivesTheSessionsOfTheDateRangeWithTheirMinutes() {
        session("Zhang Wei", "2024-03-01 08:00:00", "2024-03-01 10:00:00");
        session("Zhang Wei", "2024-02-01 08:00:00", "2024-02-01 09:00:00");
        Map<?, ?> page = list("2024-03-01", "2024-03-01", null);
        // The February session lies outside the range, so only the March session counts.
        assertEquals(1, page.get("total"));
        Map<?, ?> row = (Map<?, ?>) ((List<?>) page.get("content")).get(0);
        assertEquals("2024-03-01", row.get("logDate"));
        assertEquals("08:00:00", row.get("onlineTime"));
        assertEquals("10:00:00", row.get("offLineTime"));
        // 08:00 to 10:00 is 120 minutes, returned as a string.
        assertEquals("120", row.get("onlineDuration"));
    }

    @Test
    void aSessionOverMidnightGivesOneRowPerDayClampedToTheRange() {
        // The session runs from 22:00 on 1 March to 02:00 on 3 March, but the range ends on 2
        // March. Only two day rows come back, and the 2 March row is cut at 23:59:59.
        session("Li Na", "2024-03-01 22:00:00", "2024-03-03 02:00:00");
        List<?> rows = (List<?>) list("2024-03-01", "2024-03-02", null).get("content");
        assertEquals(2, rows.size());
        Map<?, ?> first = (Map<?, ?>) rows.get(0);
        Map<?, ?> second = (Map<?, ?>) rows.get(1);
        assertEquals("2024-03-02", first.get("logDate"));
        assertEquals("23:59:59", first.get("offLineTime"));
        assertEquals("960", first.get("onlineDuration"));
        assertEquals("2024-03-01", second.get("logDate"));
        assertEquals("60", second.get("onlineDuration"));
    }

    @Test
    void aSessionStillOpenEndsAtTheEndOfTheRange() {
        // A null offline_time is an open session; it is treated as lasting until the end of the
        // range.
        session("Li Na", "2024-03-01 22:00:00", null);
        Map<?, ?> page = list("2024-03-01", "2024-03-02", null);
        // One row for each day in the range, two in all.
        assertEquals(2, page.get("total"));
        Map<?, ?> last = (Map<?, ?>) ((List<?>) page.get("content")).get(0);
        assertEquals("2024-03-02", last.get("logDate"));
        assertEquals("23:59:59", last.get("offLineTime"));
        assertEquals("960", last.get("onlineDuration"));
    }

    @Test
    void keywordMatchesTheDoctorNameOrPhone() {
        session("Zhang Wei", "2024-03-01 08:00:00", "2024-03-01 10:00:00");
        // Null dates apply no date filter, and "Zhang" matches the doctor name.
        assertEquals(1, list(null, null, "Zhang").get("total"));
        assertEquals(0, list(null, null, "Nobody").get("total"));
    }
}
