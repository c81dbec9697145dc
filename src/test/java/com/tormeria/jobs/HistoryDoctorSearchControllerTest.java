package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/history/getDoctorList: the doctor cards recommended in a session, read from its IM history
 * (stand-in seed: session hist-session-1 holds three DOCTOR cards, two of them for doctor 501).
 */
class HistoryDoctorSearchControllerTest extends AppTestBase {

    private Map<?, ?> search(Map<String, Object> body) {
        Map<?, ?> res = rest.postForObject("/api/v1/history/getDoctorList", body, Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        return (Map<?, ?>) res.get("data");
    }

    private static List<?> names(Map<?, ?> page) {
        return ((List<?>) page.get("list")).stream().map(d -> ((Map<?, ?>) d).get("doctorName")).toList();
    }

    @Test
    void recommendedDoctorsAreListedOnceAndFilteredByKeyword() {
        Map<?, ?> all = search(Map.of("sessionId", "hist-session-1", "userId", "hist-user-1"));
        assertEquals(2, ((Number) all.get("total")).intValue());
        assertEquals(List.of("Zhang Wei", "Li Na"), names(all));

        Map<?, ?> byDept = search(Map.of("sessionId", "hist-session-1", "userId", "hist-user-1", "keyword", "Pediatrics"));
        assertEquals(List.of("Li Na"), names(byDept));

        Map<?, ?> second = search(Map.of("sessionId", "hist-session-1", "userId", "hist-user-1", "pageNum", 2, "pageSize", 1));
        assertEquals(List.of("Li Na"), names(second));
    }

    @Test
    void aSessionIdIsRequired() {
        Map<?, ?> res = rest.postForObject("/api/v1/history/getDoctorList", Map.of("userId", "hist-user-1"), Map.class);
        assertEquals("会话id不能为空", res.get("msg"));
    }
}
