package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /inform: IM video state of an admission in team consultations, kept in inquiry_imvideo_status. */
class InformControllerTest extends AppTestBase {

    private final String admId = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_imvideo_status WHERE adm_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    private Map<?, ?> update(String status) {
        return rest.postForObject("/inform/updateImVideoStatus", Map.of("admId", admId, "status", status), Map.class);
    }

    private String videoStatus() {
        return jdbc.queryForObject("SELECT video_status FROM inquiry_imvideo_status WHERE adm_id = ?", String.class, admId);
    }

    @Test
    void videoStatusIsStoredOncePerAdmissionAndOverwritten() {
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, status) VALUES (?, 'o', 2)", admId);
        assertEquals("1", update("1").get("code"));
        assertEquals("1", videoStatus());
        assertEquals("1", update("0").get("code"));
        assertEquals("0", videoStatus());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_imvideo_status WHERE adm_id = ?", Integer.class, admId));
    }

    @Test
    void videoStatusOfAnUnknownAdmissionIsNotStored() {
        assertEquals("未查到就诊记录", update("1").get("msg"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_imvideo_status WHERE adm_id = ?", Integer.class, admId));
    }

    @Test
    void firstQueryStartsTheAdmissionWithoutVideo() {
        Map<?, ?> res = rest.postForObject("/inform/queryImVideoStatus", Map.of("admId", admId), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals("0", ((Map<?, ?>) res.get("data")).get("videoStatus"));
        assertEquals("0", videoStatus());
    }
}
