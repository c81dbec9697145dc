/*
 * Drives the /admprocess consume, add and query endpoints over HTTP against one inserted
 * inquiry_admission row per test, then checks current_num, the status change and the
 * inquiry_adm_process log row directly in the database. Each test gets a fresh admId from uid(),
 * and clean() deletes the log rows and then the admission after every test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /admprocess (consume and add are doctor-app handlers): service counts of an admission (inquiry_admission.current_num, log in inquiry_adm_process). */
class AdmProcessControllerTest extends AppTestBase {

    /**
     * JUnit's default lifecycle makes a new instance for each test method, so every test gets its
     * own admission id and row.
     */
    private final String admId = uid();

    /** status 2 = in consultation, doctor_type 1 = personal doctor */
    private void givenAdmission(int status, int currentNum) {
        // total_num is fixed at 10 and doctor_type at 1; only status and current_num vary between
        // tests.
        jdbc.update("INSERT INTO inquiry_admission (x_id, status, doctor_type, current_num, total_num) VALUES (?, ?, 1, ?, 10)",
                admId, status, currentNum);
    }

    private int currentNum() {
        // queryForObject throws if the row is gone, so this also asserts that the admission still
        // exists.
        return jdbc.queryForObject("SELECT current_num FROM inquiry_admission WHERE x_id = ?", Integer.class, admId);
    }

    @AfterEach
    void clean() {
        // Both deletes are no-ops when a test inserted nothing.
        jdbc.update("DELETE FROM inquiry_adm_process WHERE adm_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    @Test
    void consumeTakesOneCountAndLogsIt() {
        givenAdmission(2, 5);
        // processNum 7 is sent, yet 5 is expected to drop to 4, so consume takes exactly one count
        // whatever processNum says.
        Map<?, ?> res = rest.postForObject("/admprocess/consume", UserCenterTokens.asDoctor(Map.of("admId", admId, "processNum", 7)), Map.class);
        assertEquals("1", res.get("code"));
        // The JSON number comes back as an Integer in the Map, so it compares equal to the boxed
        // 4.
        assertEquals(4, ((Map<?, ?>) res.get("data")).get("currentNum"));
        assertEquals(4, currentNum());
        Map<String, Object> log = jdbc.queryForMap("SELECT process_num, current_num FROM inquiry_adm_process WHERE adm_id = ?", admId);
        // The log stores the change as -1 and the count after it, 4.
        assertEquals(-1, ((Number) log.get("process_num")).intValue());
        assertEquals(4, ((Number) log.get("current_num")).intValue());

        // Query is posted without the doctor token wrapper that consume and add use.
        Map<?, ?> query = rest.postForObject("/admprocess/query", Map.of("admId", admId), Map.class);
        assertEquals(4, ((Map<?, ?>) query.get("data")).get("currentNum"));
    }

    @Test
    void consumingTheLastCountEndsTheVisitAndAddRaisesTheCount() {
        // One count left: consuming it brings current_num to 0 and, as checked below, sets status
        // 8 and an end_time.
        givenAdmission(2, 1);
        rest.postForObject("/admprocess/consume", UserCenterTokens.asDoctor(Map.of("admId", admId)), Map.class);
        Map<String, Object> row = jdbc.queryForMap("SELECT status, current_num, end_time FROM inquiry_admission WHERE x_id = ?", admId);
        assertEquals(8, ((Number) row.get("status")).intValue());
        assertEquals(0, ((Number) row.get("current_num")).intValue());
        assertNotNull(row.get("end_time"));

        // Status is reset to 2 directly in the database, so add runs against an admission in
        // consultation again.
        jdbc.update("UPDATE inquiry_admission SET status = 2 WHERE x_id = ?", admId);
        assertEquals("1", rest.postForObject("/admprocess/add", UserCenterTokens.asDoctor(Map.of("admId", admId, "processNum", 3)), Map.class).get("code"));
        // From 0, adding 3 leaves exactly 3.
        assertEquals(3, currentNum());
    }

    @Test
    void consumingWhenNoCountIsLeftIsRefused() {
        givenAdmission(2, 0);
        // Only msg is checked, against the program's own message text, compared verbatim.
        assertEquals("消费条数已消耗完，剩余条数为0条", rest.postForObject("/admprocess/consume", UserCenterTokens.asDoctor(Map.of("admId", admId)), Map.class).get("msg"));
        assertEquals(0, currentNum());
    }

    @Test
    void negativeAddAndAdmissionNotInConsultationAreRefused() {
        // Status 1, not 2, so consume is refused on status even though 5 counts remain.
        givenAdmission(1, 5);
        // The status is 1 here as well, yet add answers with the count message, so a negative
        // processNum is rejected in that state too.
        assertEquals("服务条数不正确", rest.postForObject("/admprocess/add", UserCenterTokens.asDoctor(Map.of("admId", admId, "processNum", -2)), Map.class).get("msg"));
        assertEquals("就诊状态不正确", rest.postForObject("/admprocess/consume", UserCenterTokens.asDoctor(Map.of("admId", admId)), Map.class).get("msg"));
        // Neither refused call changed current_num, which is still 5.
        assertEquals(5, currentNum());
    }
}
