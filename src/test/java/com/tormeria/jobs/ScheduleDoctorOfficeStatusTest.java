/*
 * Seeds two service configs before each test: doctor 501 closed (-1) and doctor 502 online (1).
 * Each test calls one scheduled method by name and checks that only the matching status becomes 0
 * while the other row is untouched. Rows are removed by their uid ids afterwards.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.service.impl.ScheduleDoctorOfficeStatus;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Scheduled jobs of ScheduleDoctorOfficeStatus: at 01:30 office status -1 (closed) becomes 0, at 12:00 status 1
 * (online) becomes 0. The test calls the program's bean as the scheduler would.
 */
class ScheduleDoctorOfficeStatusTest extends AppTestBase {

    @Autowired
    private ScheduleDoctorOfficeStatus task;

    /**
     * Fresh ids per test instance, so the inserts and deletes touch only this test's two rows.
     */
    private final String closed = uid();
    private final String online = uid();

    @BeforeEach
    void wire() {
        jdbc.update("INSERT INTO inquiry_service_config (x_id, doctor_id, office_status) VALUES (?, '501', -1)", closed);
        jdbc.update("INSERT INTO inquiry_service_config (x_id, doctor_id, office_status) VALUES (?, '502', 1)", online);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_service_config WHERE x_id IN (?, ?)", closed, online);
    }

    private int officeStatus(String id) {
        return jdbc.queryForObject("SELECT office_status FROM inquiry_service_config WHERE x_id = ?", Integer.class, id);
    }

    @Test
    void nightJobReopensClosedOfficesOnly() {
        // invokeMethod finds the method by name at run time, so renaming onlineSchedule breaks
        // this test only when it runs, not when it compiles.
        ReflectionTestUtils.invokeMethod(task, "onlineSchedule");
        assertEquals(0, officeStatus(closed));
        assertEquals(1, officeStatus(online));
    }

    @Test
    void noonJobTakesOnlineDoctorsOffline() {
        ReflectionTestUtils.invokeMethod(task, "offlineSchedule");
        assertEquals(0, officeStatus(online));
        // The closed row keeps -1, showing that the noon job changes status 1 only.
        assertEquals(-1, officeStatus(closed));
    }
}
