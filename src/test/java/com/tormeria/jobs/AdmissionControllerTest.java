package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** REST handler /admission: extension of an online consultation (inquiry_admission, inquiry_order, inquiry_service_config). */
class AdmissionControllerTest extends AppTestBase {

    private final String doctor = "D" + uid();
    private final String organ = "O" + uid();

    /** An online consultation (serv_type 2) of 20 messages, 5 used, with the given status and minutes left. */
    private String seedAdmission(int status, int extendTimes, long minutesLeft) {
        String orderId = uid();
        String admId = uid();
        jdbc.update("INSERT INTO inquiry_order (x_id, doctor_id, organ_id, serv_type, doctor_type, status) VALUES (?,?,?,2,1,2)",
                orderId, doctor, organ);
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, doctor_id, organ_id, serv_type, doctor_type, status,"
                        + " total_num, current_num, extend_times, end_time) VALUES (?,?,?,?,2,1,?,20,5,?,?)",
                admId, orderId, doctor, organ, status, extendTimes, new Timestamp(System.currentTimeMillis() + minutesLeft * 60_000));
        return admId;
    }

    private Map<?, ?> timeDelay(String admId, int minutes, int messages) {
        Map<String, Object> body = new HashMap<>();
        body.put("admId", admId);
        body.put("timeIncrease", minutes);
        body.put("msgIncrease", messages);
        body.put("doctorId", doctor);
        return rest.postForObject("/admission/timeDelay", body, Map.class);
    }

    private Map<String, Object> row(String admId) {
        return jdbc.queryForMap("SELECT current_num, extend_times, end_time FROM inquiry_admission WHERE x_id = ?", admId);
    }

    @BeforeEach
    void serviceConfig() {
        // the doctor's online consultation service (code zxmz) lasts at most 60 minutes
        jdbc.update("INSERT INTO inquiry_service_config (x_id, doctor_id, organ_id, service_code, serv_time) VALUES (?,?,?,'zxmz',60)",
                uid(), doctor, organ);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_order WHERE doctor_id = ?", doctor);
        jdbc.update("DELETE FROM inquiry_service_config WHERE doctor_id = ?", doctor);
    }

    @Test
    void timeDelayQueryTellsWhatIsLeftOfAConsultation() {
        String admId = seedAdmission(2, 0, 30);
        Map<?, ?> res = rest.postForObject("/admission/timeDelayQuery", Map.of("admId", admId), Map.class);
        assertEquals("1", res.get("code"));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        assertEquals(admId, data.get("admId"));
        assertEquals("进行中", data.get("statusDesc"));
        assertEquals(5, data.get("msgCurrent"));
        assertEquals(15, data.get("msgMax"));
        assertEquals(0, data.get("timeDelayCurrent"));
        // 60 minutes of service less the 29 whole minutes left, less one
        assertEquals(30, data.get("timeMax"));
        assertEquals(2, data.get("timeDelayMax"));
    }

    @Test
    void timeDelayMovesTheEndAndAddsMessages() {
        String admId = seedAdmission(2, 0, 2);
        Timestamp endBefore = (Timestamp) row(admId).get("end_time");

        Map<?, ?> res = timeDelay(admId, 5, 3);
        assertEquals("1", res.get("code"));
        assertEquals("延时成功", res.get("data"));
        Map<String, Object> after = row(admId);
        assertEquals(8, after.get("current_num"));
        assertEquals(1, after.get("extend_times"));
        assertEquals(5 * 60_000L, ((Timestamp) after.get("end_time")).getTime() - endBefore.getTime());
    }

    @Test
    void timeDelayRefusalsLeaveTheRowAlone() {
        String admId = seedAdmission(2, 2, 30);
        assertEquals("消息条数与时间不可同时为0", timeDelay(admId, 0, 0).get("msg"));
        assertEquals("延长次数已经达到上限，延时失败", timeDelay(admId, 5, 1).get("msg"));
        assertEquals("延长的时间超过医生单次服务的最长时间，延长失败", timeDelay(seedAdmission(2, 0, 30), 61, 1).get("msg"));
        assertEquals("不可延长的就诊状态", timeDelay(seedAdmission(7, 0, 30), 5, 1).get("msg"));
        assertEquals("就诊记录不存在", timeDelay(uid(), 5, 1).get("msg"));
        assertEquals(5, row(admId).get("current_num"));
    }

    @Test
    void patientRecordListShowsTheNewestAdmissionWithEachDoctorOfTheUser() {
        Admissions one = new Admissions(rest, jdbc, "9" + uid().substring(9));
        Admissions two = new Admissions(rest, jdbc, "8" + uid().substring(9));
        try {
            String accepted = one.order();
            assertEquals("1", one.accept(accepted).get("code"));
            String waiting = two.order();

            Map<String, Object> statusByAdm = new HashMap<>();
            for (Object o : records(UserCenterTokens.PATIENT_USER)) {
                statusByAdm.put((String) ((Map<?, ?>) o).get("admId"), ((Map<?, ?>) o).get("statusDesc"));
            }
            assertEquals("进行中", statusByAdm.get(accepted));
            assertEquals("待接诊", statusByAdm.get(waiting));
            assertEquals(List.of(), records("u-2"));
        } finally {
            one.clean();
            two.clean();
        }
    }

    @Test
    void doctorsSessionListShowsHisPatientsFoundByName() {
        Admissions doc = new Admissions(rest, jdbc, UserCenterTokens.DOCTOR_ID);
        try {
            String accepted = doc.order();
            doc.accept(accepted);
            String waiting = doc.order("p-2", "u-2");

            List<?> all = sessions(null);
            assertEquals(2, all.size(), String.valueOf(all));
            Map<String, Object> nameByAdm = new HashMap<>();
            all.forEach(o -> nameByAdm.put((String) ((Map<?, ?>) o).get("admId"), ((Map<?, ?>) o).get("patientName")));
            assertEquals(Map.of(accepted, "Chen Jie", waiting, "Zhao Min"), nameByAdm);
            List<?> found = sessions("Zhao");
            assertEquals(1, found.size());
            assertEquals("待接诊", ((Map<?, ?>) found.get(0)).get("statusDesc"));
        } finally {
            doc.clean();
        }
    }

    private List<?> sessions(String keyWord) {
        return Admissions.firstPage(rest, "/admission/queryDocAdvisoryRecord", "keyWord", keyWord);
    }

    private List<?> records(String userId) {
        Map<?, ?> res = rest.postForObject("/admission/queryPatAdvisoryRecord",
                UserCenterTokens.as(userId, Map.of("userId", userId, "appCode", "local")), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        return (List<?>) ((Map<?, ?>) res.get("data")).get("list");
    }
}
