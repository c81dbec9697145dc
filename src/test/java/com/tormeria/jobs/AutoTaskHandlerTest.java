package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.executor.XxlJobExecutor;
import com.xxl.job.core.handler.IJobHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * xxl-job handler AutoTaskHandler: runs the six sweeps of AutoTaskService in turn; among them, a consultation whose
 * time is over is finished (FINISH_APPLY) while one still running is left alone, and the doctor of one ending within three
 * minutes gets an app push. It is run as the program's xxl-job executor runs it: found by its @JobHandler name.
 */
class AutoTaskHandlerTest extends AppTestBase {

    private final IJobHandler handler = XxlJobExecutor.loadJobHandler("AutoTaskHandler");

    /**
     * Fresh ids for each test instance keep these rows apart from other data, and clean deletes
     * only these rows.
     */
    private final String over = uid();
    private final String running = uid();
    private final String waiting = uid();
    private final String waitingOrder = uid();
    private final String ending = uid();
    private final String endingOrder = uid();
    private final String patient = uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id IN (?, ?, ?, ?)", over, running, waiting, ending);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id IN (?, ?)", waitingOrder, endingOrder);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patient);
    }

    private int status(String admId) {
        return jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId);
    }

    @Test
    void consultationPastItsEndIsFinished() throws Exception {
        // status 2 = AdmissionStatusEnum.IN_CONSULTATION
        jdbc.update("INSERT INTO inquiry_admission (x_id, status, doctor_id, x_create_time, end_time) "
                + "VALUES (?, 2, '501', NOW() - INTERVAL 1 DAY, NOW() - INTERVAL 1 MINUTE)", over);
        // Same doctor and start as the first row, but it ends an hour from now, so it must stay at
        // 2.
        jdbc.update("INSERT INTO inquiry_admission (x_id, status, doctor_id, x_create_time, end_time) "
                + "VALUES (?, 2, '501', NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 HOUR)", running);

        // Called with an empty parameter. A code of 200 is the xxl-job success result.
        ReturnT<String> result = handler.execute("");

        assertEquals(200, result.getCode());
        // 7 = FINISH_APPLY
        assertEquals(7, status(over));
        assertEquals(2, status(running));
    }

    @Test
    void paidAdmissionWithinItsReceptionTimeKeepsWaiting() throws Exception {
        // status 1 = TO_BE_RECEIVED; end_time is the reception deadline set at payment (a day later)
        jdbc.update("INSERT INTO inquiry_order (x_id, status, pay_amount, serv_type) VALUES (?, 1, 30, 2)", waitingOrder);
        // Not yet received, but its reception deadline is a day away, so no sweep may expire or
        // cancel it.
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, status, serv_type, x_create_time, end_time) "
                + "VALUES (?, ?, 1, 2, NOW(), NOW() + INTERVAL 1 DAY)", waiting, waitingOrder);

        handler.execute("");

        assertEquals(1, status(waiting));
    }

    @Test
    void doctorOfAConsultationEndingInThreeMinutesGetsAnAppPush() throws Exception {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, user_id) VALUES (?, 'Pat', 'u-1')", patient);
        // serv_type 2 = HOS; app "local" has the Umeng client codes of the push stand-in
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, doctor_id, hospital_id, app_code, serv_type) "
                + "VALUES (?, ?, '501', '1001', 'local', 2)", endingOrder, patient);
        // It ends two minutes from now, inside the three-minute window, and is not yet past its
        // end.
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, status, doctor_id, x_create_time, end_time) "
                + "VALUES (?, ?, 2, '501', NOW() - INTERVAL 1 HOUR, NOW() + INTERVAL 2 MINUTE)", ending, endingOrder);

        assertEquals(200, handler.execute("").getCode());

        // doctor 501 is user u-doc-501 of the user center, last logged in on Android
        assertTrue(Admissions.awaitDoctorPush("u-doc-501", ending));
    }
}
