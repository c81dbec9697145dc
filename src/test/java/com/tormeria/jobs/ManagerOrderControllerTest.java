package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /manager/order: the back office extends a consultation (time and message count of inquiry_admission). */
class ManagerOrderControllerTest extends AppTestBase {

    private static final long HOUR = 3600_000L;

    private final String adm = "adm" + uid();
    /** end of the consultation, whole seconds */
    private final long end = System.currentTimeMillis() / 1000 * 1000 + HOUR;

    private void seed(int status, int currentNum, int totalNum) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, x_create_time, organ_id, patient_id, doctor_id, serv_type, status, start_time, end_time, "
                + "current_num, total_num) VALUES (?, NOW(), '1001', 'p-1', '501', 1, ?, NOW(), ?, ?, ?)", adm, status, new Timestamp(end), currentNum, totalNum);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", adm);
    }

    private Map<?, ?> extend(Long extendTo, Integer count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Map<String, Object> body = new HashMap<>();
        body.put("admId", adm);
        body.put("extendTime", extendTo == null ? null : format.format(new java.util.Date(extendTo)));
        body.put("count", count);
        return rest.postForObject("/manager/order/extendVisitTime", body, Map.class);
    }

    private Map<String, Object> row() {
        return jdbc.queryForMap("SELECT status, end_time, current_num, x_remark FROM inquiry_admission WHERE x_id = ?", adm);
    }

    @Test
    void extendingAnOngoingConsultationMovesItsEndAndAddsMessagesOnce() {
        seed(2, 5, 10);
        Map<?, ?> res = extend(end + 2 * HOUR, 2);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        Map<String, Object> row = row();
        assertEquals(end + 2 * HOUR, ((Timestamp) row.get("end_time")).getTime());
        assertEquals(7, row.get("current_num"));
        assertEquals("后台延时", row.get("x_remark"));

        assertEquals("已延时一次，不能再次延时", extend(end + 3 * HOUR, null).get("msg"));
    }

    @Test
    void anOngoingConsultationIsExtendedByAtMostADayAndOnlyForward() {
        seed(2, 5, 10);
        assertEquals("至多延长24小时，请重新输入时间", extend(end + 25 * HOUR, null).get("msg"));
        assertEquals("该时间小于预计结束时间", extend(end - HOUR, null).get("msg"));
        assertEquals("增加条数超过允许上限", extend(end + HOUR, 6).get("msg"));
        assertEquals(end, ((Timestamp) row().get("end_time")).getTime());
    }

    @Test
    void countAloneReopensAFinishedConsultationWithinItsLimit() {
        seed(7, 8, 10);
        assertEquals("增加条数超过允许上限", extend(null, 3).get("msg"));
        assertEquals("1", extend(null, 2).get("code"));
        Map<String, Object> row = row();
        assertEquals(10, row.get("current_num"));
        assertEquals(2, row.get("status"));
    }

    @Test
    void countAloneIsRefusedAfterATimeOut() {
        seed(8, 1, 10);
        assertEquals("该状态不能仅增加条数", extend(null, 1).get("msg"));
    }
}
