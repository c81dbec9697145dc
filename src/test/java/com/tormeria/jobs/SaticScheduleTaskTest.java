/*
 * Runs the follow-up sending job once, directly, over two seeded items and inspects the database
 * and the IM messages afterwards. Each test instance gets fresh uid-based ids, so clean can remove
 * its rows by item id and by patient. givenItem writes an unsent item (status 1) due at 10:00 on
 * the given day. The test binds the patient to patientUser and then checks several results. The
 * item due today must have moved to 2 and tomorrow's must have stayed 1. A session with two group
 * members must exist for the patient and doctor d1. The patient's user must have received a FORM
 * message followed by a POINT message in that session.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.AppTestBase;
import com.tormeria.health.management.server.listener.SaticScheduleTask;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Scheduled task SaticScheduleTask.configureTasks (10:00): follow-up items due today are sent into the doctor-patient
 * IM session (created when missing) as a form card followed by a notice, and marked sent (2); other days wait.
 */
class SaticScheduleTaskTest extends AppTestBase {

    @Autowired
    private SaticScheduleTask task;

    private final String patientId = "P" + uid();
    private final String patientUser = uid();
    private final String doctorUser = uid();
    /**
     * today and tomorrow hold the row ids of the two items, not dates; the dates are passed to
     * givenItem separately.
     */
    private final String today = uid();
    private final String tomorrow = uid();

    private void givenItem(String id, String day) {
        // doctor_id is always 'd1', which the session lookup in the test filters on.
        jdbc.update("INSERT INTO followup_plan_provide_detail (id, followup_provide_id, doctor_id, doctor_user_id, patient_id, patient_name, type, form_name, content, send_date_time, send_status) "
                + "VALUES (?, 'prov', 'd1', ?, ?, 'A', 1, 'Blood pressure', '{}', ?, 1)", id, doctorUser, patientId, day + " 10:00:00");
    }

    private Integer sendStatus(String id) {
        return jdbc.queryForObject("SELECT send_status FROM followup_plan_provide_detail WHERE id = ?", Integer.class, id);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM followup_plan_provide_detail WHERE id IN (?, ?)", today, tomorrow);
        // Group members are deleted before their sessions, matched through the session ids cast to
        // text, the form in which order_id holds them.
        jdbc.update("DELETE FROM session_group_user WHERE order_id IN (SELECT CAST(id AS CHAR) FROM session_order WHERE patient_id = ?)", patientId);
        jdbc.update("DELETE FROM session_order WHERE patient_id = ?", patientId);
        jdbc.update("DELETE FROM ih_user_center.uc_user_card_bind WHERE patient_id = ?", patientId);
    }

    @Test
    void itemsDueTodayAreSentIntoTheSessionAndMarkedSent() {
        // Links the patient to patientUser; the IM messages are later queried by that user.
        jdbc.update("INSERT INTO ih_user_center.uc_user_card_bind (patient_id, user_id, bind_time) VALUES (?, ?, NOW())", patientId, patientUser);
        givenItem(today, DateUtil.today());
        givenItem(tomorrow, DateUtil.formatDate(DateUtil.tomorrow()));

        // Called directly instead of waiting for the scheduled run.
        task.configureTasks();

        assertEquals(2, sendStatus(today));
        assertEquals(1, sendStatus(tomorrow));
        String session = jdbc.queryForObject("SELECT CAST(id AS CHAR) FROM session_order WHERE patient_id = ? AND doctor_id = 'd1'", String.class, patientId);
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM session_group_user WHERE order_id = ?", Integer.class, session));

        String body = rest.postForObject("http://localhost:9102/queryImMsg", Map.of("userId", patientUser), String.class);
        // Keeps only this session's messages by uniqueId and reads businessCode from the JSON text
        // of each message's first msgData entry.
        List<String> sent = JSON.parseObject(body).getJSONArray("data").toJavaList(JSONObject.class).stream()
                .filter(m -> session.equals(m.getString("uniqueId")))
                .map(m -> JSON.parseObject(m.getJSONArray("msgData").getJSONObject(0).getString("message")).getString("businessCode"))
                .toList();
        // The order is asserted too: the form card comes before the notice.
        assertEquals(List.of("FORM", "POINT"), sent);
    }
}
