/*
 * The tests post JSON maps to the handlers and read back the code, msg and data of each answer.
 * Two numeric ids from uid give a doctor and organ no other test uses; admission seeds
 * inquiry_admission rows for them with a chosen service type and status, and cleanup removes the
 * admissions, schedule records and service configs of that organ. Tests that need a real
 * consultation order one through Admissions and clean it in a finally block. Tests that touch the
 * shared hospital 1001 either compare against a reading taken first or delete only the rows they
 * added, by id or app code.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;

import java.util.HashMap;
import java.util.List;
import java.time.LocalDate;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * REST handler /doctor: counting a doctor's consultations by status on inquiry_admission, the doctors' monitoring statistics, and
 * the doctors a consultation may be referred to and those a patient may book today (doctor service stand-in: 501 and 502 of
 * hospital 1001, departments 201 and 202), and an organ's doctor list with the doctors' service settings;
 * the HIS appointment slots (stand-in seed hisSchedules) of a consultation's doctor and department.
 */
class DoctorControllerTest extends AppTestBase {

    /**
     * uid must give digits only for parseLong; long ids let the count tests compare doctorId as a
     * number and use doctor + 1 as another doctor.
     */
    private final long doctor = Long.parseLong(uid());
    private final long organ = Long.parseLong(uid());

    @Autowired
    private RedisUtil redisUtil;

    /**
     * The ids are written to the row as strings, while count sends them in the request body as
     * longs.
     */
    private void admission(long doctorId, int servType, int status) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, doctor_id, organ_id, serv_type, status) VALUES (?,?,?,?,?)",
                uid(), String.valueOf(doctorId), String.valueOf(organ), servType, status);
    }

    /**
     * A null servType is put into the body as a JSON null, which the handler takes as no
     * service-type filter, as the second count test shows.
     */
    private Map<?, ?> count(Integer servType) {
        Map<String, Object> body = new HashMap<>();
        body.put("doctorId", doctor);
        body.put("organId", organ);
        body.put("appCode", "app");
        body.put("servType", servType);
        Map<?, ?> res = rest.postForObject("/doctor/countDoctorOrders", body, Map.class);
        assertEquals("1", res.get("code"));
        return (Map<?, ?>) res.get("data");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE organ_id = ?", String.valueOf(organ));
        jdbc.update("DELETE FROM inquiry_schedule_record WHERE hospital_id = ?", String.valueOf(organ));
        jdbc.update("DELETE FROM inquiry_service_config WHERE organ_id = ?", String.valueOf(organ));
    }

    @Test
    void checkDoctorServiceFindsTheEnabledDoctorByItsId() {
        // doctor 501 (code D501) offers zxmz at organ 1001, department 201
        Admissions offered = new Admissions(rest, jdbc, "501");
        // The Admissions helper is created for doctor 501 before the check, and its clean runs in
        // finally even when the assertion fails.
        try {
            Map<?, ?> res = rest.postForObject("/doctor/checkDoctorService", Map.of("doctorId", "501", "organId", Admissions.ORGAN, "deptId", 201), Map.class);
            assertEquals("该医生已开通本服务,并且可以购买", res.get("data"), String.valueOf(res));
        } finally {
            offered.clean();
        }
    }

    @Test
    void countDoctorOrdersCountsRunningAndFinishedConsultations() {
        admission(doctor, 2, 1);   // waiting to be received
        admission(doctor, 2, 2);   // in consultation
        admission(doctor, 2, 7);   // finished by the doctor
        admission(doctor, 2, 8);   // finished on time-out
        admission(doctor, 2, 9);   // finished and reviewed
        admission(doctor, 2, 0);   // cancelled: in neither count
        admission(doctor + 1, 2, 2); // another doctor
        Map<?, ?> data = count(2);
        // inService is 2 from statuses 1 and 2; totalOrders is 3 from 7, 8 and 9; status 0 and the
        // row of doctor + 1 are in neither count.
        assertEquals(2, data.get("inService"));
        assertEquals(3, data.get("totalOrders"));
        assertEquals("app", data.get("appCode"));
        assertEquals(doctor, ((Number) data.get("doctorId")).longValue());
    }

    @Test
    void countDoctorOrdersKeepsToTheServiceTypeWhenOneIsGiven() {
        admission(doctor, 2, 2);
        admission(doctor, 3, 2);
        admission(doctor, 3, 9);
        // With servType 2 only the first row counts; with null both status-2 rows count, and the
        // status-9 row of type 3 gives totalOrders 1.
        assertEquals(1, count(2).get("inService"));
        Map<?, ?> all = count(null);
        assertEquals(2, all.get("inService"));
        assertEquals(1, all.get("totalOrders"));
    }

    @Test
    void doctorScheduleListShowsTheHospitalOfTheSchedules() {
        // The schedule is placed tomorrow at the test's own organ, so cleanup removes it by
        // hospital_id.
        String tomorrow = DateUtil.formatDate(DateUtil.tomorrow());
        Map<String, Object> body = new HashMap<>(Map.of("hospitalId", String.valueOf(organ), "hospitalName", "Local First Hospital",
                "organCode", "H1001", "servType", 2, "scheduleDate", tomorrow, "scheduleDateEnd", tomorrow, "isCycleSchedule", 0));
        body.put("scheduleRangeAndTime", List.of(Map.of("startTime", "08:00", "endTime", "10:00", "totalCount", 5, "scheduleRange", 1)));
        body.put("doctorInfoForScheduleVo", List.of(Map.of("doctorId", "501", "doctorName", "Zhang Wei", "deptId", "201", "deptName", "Internal Medicine")));
        assertEquals("1", rest.postForObject("/schedulerecord/insert", body, Map.class).get("code"));
        // The service is saved at the test organ too, so cleanup removes it with the other
        // inquiry_service_config rows of that organ.
        Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", String.valueOf(organ), "deptId", "201",
                "appCode", "app", "serviceCode", "zxmz", "status", 1, "price", "3"));

        Map<?, ?> res = rest.postForObject("/doctor/doctorScheduleList", Map.of("doctorId", "501", "hospitalId", String.valueOf(organ)), Map.class);
        List<?> days = (List<?>) res.get("data");
        assertEquals(1, days.size(), String.valueOf(res));
        // One schedule day is expected, with the hospital name and the total slot count 5 taken
        // from the inserted schedule.
        Map<?, ?> day = (Map<?, ?>) ((Map<?, ?>) days.get(0)).get("hospitalAndCountVo");
        assertEquals("Local First Hospital", day.get("hospitalName"));
        assertEquals(5, day.get("scheduleTotalCount"));
    }

    /** Doctor 501 (department 201 of hospital 1001) saved his online consultation without isSchedule: he may be scheduled tomorrow. */
    @Test
    void doctorsToScheduleKeepThoseWhoseServiceWasSavedWithoutIsSchedule() {
        Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", String.valueOf(organ), "deptId", "201",
                "appCode", "app", "serviceCode", "zxmz", "status", 1, "price", "7"));
        Map<?, ?> res = rest.postForObject("/doctor/getDoctorListForSchedule", Map.of("hospitalId", 1001, "deptId", 201,
                "scheduleDate", DateUtil.formatDate(DateUtil.tomorrow()), "scheduleRange", 1, "pageNum", 1, "pageSize", 10), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        // The price 7 saved as text comes back as the number 7.0 on the only listed doctor.
        assertEquals(List.of(Map.of("doctorId", "501", "doctorName", "Zhang Wei", "price", 7.0)), res.get("data"));
    }

    /** Seeded doctor 501 of hospital 1001: his row of the monitoring statistics (doctors from the doctor service). */
    private double shiftHours() {
        Map<?, ?> res = rest.postForObject("/doctor/getDoctorMonitoringStatistics",
                Map.of("hospitalId", 1001, "pageNum", 1, "pageSize", 50, "appCode", "app"), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        for (Object row : (List<?>) ((Map<?, ?>) res.get("data")).get("content")) {
            // doctorId is compared as a long, since the Java type of the JSON number is not fixed.
            if (Long.valueOf(501).equals(((Number) ((Map<?, ?>) row).get("doctorId")).longValue())) {
                return Double.parseDouble(String.valueOf(((Map<?, ?>) row).get("lengthOfConsultation")));
            }
        }
        // A missing doctor 501 fails the test outright instead of reading as zero hours.
        throw new AssertionError("doctor 501 not listed: " + res);
    }

    @Test
    void monitoringStatisticsAddUpTheHoursOfEachDoctorsSchedules() {
        double before = shiftHours();
        // The highest schedule id before the insert marks off the rows this test adds, so the
        // finally deletes only those of hospital 1001.
        long lastId = jdbc.queryForObject("SELECT COALESCE(MAX(id), 0) FROM inquiry_schedule_record", Long.class);
        Map<String, Object> body = new HashMap<>();
        body.put("hospitalId", "1001");
        body.put("hospitalName", "Local First Hospital");
        body.put("organCode", "H1001");
        body.put("servType", 1);
        body.put("scheduleDate", DateUtil.formatDate(DateUtil.tomorrow()));
        body.put("scheduleDateEnd", DateUtil.formatDate(DateUtil.tomorrow()));
        body.put("isCycleSchedule", 0);
        // The two ranges, 08:00 to 10:00 (2 hours) and 14:00 to 15:30 (1.5 hours), add 3.5 hours
        // to doctor 501's total.
        body.put("scheduleRangeAndTime", List.of(Map.of("startTime", "08:00", "endTime", "10:00", "totalCount", 5, "scheduleRange", 1),
                Map.of("startTime", "14:00", "endTime", "15:30", "totalCount", 5, "scheduleRange", 2)));
        body.put("doctorInfoForScheduleVo", List.of(Map.of("doctorId", "501", "doctorName", "Zhang Wei", "deptId", "201", "deptName", "Internal Medicine")));
        try {
            assertEquals("1", rest.postForObject("/schedulerecord/insert", body, Map.class).get("code"));
            // The delta of 0.01 absorbs floating-point error in the summed hours.
            assertEquals(before + 3.5, shiftHours(), 0.01);
        } finally {
            jdbc.update("DELETE FROM inquiry_schedule_record WHERE id > ? AND hospital_id = '1001'", lastId);
        }
    }

    /** The ids of the doctors of hospital 1001 offering online consultations that a consultation of doctorId may go to. */
    private List<Object> referral(String deptId, String doctorId) {
        Map<?, ?> res = rest.postForObject("/doctor/referralDoctorFilter",
                Map.of("hospitalId", "1001", "servType", 2, "deptId", deptId, "doctorId", doctorId), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        // Each answer is mapped to its doctorId values in the order returned, so the expected
        // lists also fix that order.
        return ((List<?>) res.get("data")).stream().map(d -> ((Map<?, ?>) d).get("doctorId")).collect(Collectors.toList());
    }

    @Test
    void referralDoctorsAreThoseOfTheDepartmentAskedButTheCurrentOne() {
        // Department 201 holds 501 and 202 holds 502; doctorId 0 leaves nobody out, an empty
        // department lists all but the current doctor 501, and 501's own department with 501
        // current leaves the list empty.
        assertEquals(List.of("501"), referral("201", "0"));
        assertEquals(List.of("502"), referral("202", "0"));
        assertEquals(List.of("502"), referral("", "501"));
        assertEquals(List.of(), referral("201", "501"));
    }

    /** The ids of the doctors of hospital 1001 a new user may consult today (at any time) in the department given. */
    private List<Object> bookableToday(String app, String organDeptId) {
        // userId is fresh on each call, and reserveTime is today's date so the doctors saved below
        // for any-time consultation are bookable.
        Map<String, Object> body = new HashMap<>(Map.of("organId", 1001, "type", 2, "reserveTime", LocalDate.now().toString(), "userId",
                "u" + uid(), "appCode", app, "pageNum", 1, "pageSize", 10));
        // organDeptId goes in with put because Map.of rejects null values, and the last call
        // passes null to list both departments.
        body.put("organDeptId", organDeptId);
        Map<?, ?> res = rest.postForObject("/doctor/getlistdoctor", body, Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        // Ids are sorted, so the list without a department compares equal whatever order the
        // handler returns.
        return ((List<?>) ((Map<?, ?>) res.get("data")).get("content")).stream().map(d -> ((Map<?, ?>) d).get("doctorId")).sorted()
                .collect(Collectors.toList());
    }

    @Test
    void doctorsBookableAtAnyTimeAreThoseOfTheDepartmentAsked() {
        // A fresh app code keeps these service configs apart from others at organ 1001 and lets
        // the finally delete exactly them.
        String app = "A" + uid();
        // 2: the doctor takes consultations at any time, with no schedule
        for (String[] d : new String[][]{{"501", "201"}, {"502", "202"}}) {
            rest.postForObject("/serviceconfig/saveServiceInfo", Map.of("doctorId", d[0], "organId", "1001", "deptId", d[1], "appCode", app,
                    "serviceCode", "zxmz", "status", 1, "price", "0", "isSchedule", 2), Map.class);
        }
        try {
            assertEquals(List.of("501"), bookableToday(app, "201"));
            assertEquals(List.of("502"), bookableToday(app, "202"));
            assertEquals(List.of("501", "502"), bookableToday(app, null));
        } finally {
            jdbc.update("DELETE FROM inquiry_service_config WHERE app_code = ?", app);
        }
    }

    @Test
    void doctorListOfAnOrganKeepsItsAuditedDoctorsWithTheirServiceConfig() {
        // type 2 = online consultation (zxmz); stand-in doctors 501 and 502 of organ 1001 offer it
        Map<?, ?> res = rest.postForObject("/doctor/getlistdoctor",
                Map.of("organId", 1001, "type", 2, "appCode", "local", "pageNum", 1, "pageSize", 10), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        List<?> doctors = (List<?>) ((Map<?, ?>) res.get("data")).get("content");
        // The two doctors are compared in the order returned, without sorting.
        assertEquals(List.of("501", "502"), doctors.stream().map(d -> ((Map<?, ?>) d).get("doctorId")).toList());
        Map<?, ?> first = (Map<?, ?>) doctors.get(0);
        assertEquals("Chief Physician", first.get("title"));
        // The price is read as a Number and cut to int, so 20 and 20.0 both pass.
        assertEquals(20, ((Number) ((Map<?, ?>) first.get("serviceConfigData")).get("price")).intValue());
    }

    private Map<?, ?> search(String admId, String text) {
        // The handler path is spelled serachDoctor, and the search always runs as doctor 501.
        return rest.postForObject("/doctor/serachDoctor", Map.of("admId", admId, "doctorId", "501", "searchParam", text, "serviceType", "2"), Map.class);
    }

    /** Doctor 501 looks for a colleague of his consultation's hospital (1001) by department or by name; he is never listed himself. */
    @Test
    void searchFindsTheHospitalsDoctorsByDepartmentOrName() {
        Admissions consultations = new Admissions(rest, jdbc, "501");
        try {
            String admId = consultations.order();
            List<?> found = (List<?>) search(admId, "Pediatrics").get("data");
            assertEquals(1, found.size(), String.valueOf(found));
            Map<?, ?> doctor = (Map<?, ?>) found.get(0);
            assertEquals("502", doctor.get("doctorId"));
            assertEquals("Li Na", doctor.get("doctorName"));
            assertEquals("Local First Hospital", doctor.get("organName"));
            assertEquals(List.of("502"), ((List<?>) search(admId, "Li Na").get("data")).stream().map(d -> ((Map<?, ?>) d).get("doctorId")).collect(Collectors.toList()));
            // Searching for 501's own name returns an empty list, as the searching doctor is left
            // out.
            assertEquals(List.of(), search(admId, "Zhang Wei").get("data"));
            // a part of a name finds the doctor too
            assertEquals("502", ((Map<?, ?>) ((List<?>) search(admId, "Na").get("data")).get(0)).get("doctorId"));
            assertEquals("无开通服务的医生", search(admId, "Nobody").get("msg"));
        } finally {
            consultations.clean();
            // The Redis key 501 is deleted after the searches so no value stored under it outlasts
            // this test.
            redisUtil.delete("501");
        }
    }

    @Test
    void appointmentIsOpenWithThePriceOfTheFirstScheduleWithFreeSlots() {
        Admissions one = new Admissions(rest, jdbc, "501");
        Admissions two = new Admissions(rest, jdbc, "502");
        try {
            // one.order() creates the admission whose doctor and department the appointment lookup
            // uses.
            Map<?, ?> res = rest.postForObject("/doctor/getAppointMent", Map.of("admId", one.order()), Map.class);
            Map<?, ?> data = (Map<?, ?>) res.get("data");
            assertEquals("1", data.get("serviceStatus"), String.valueOf(res));
            // the first of D501's schedules in IM01 has no slot left; the next one: diagnosis fee 30 + registration fee 6
            assertEquals("36", data.get("price"));
            // D502 has schedules in PD01 only
            data = (Map<?, ?>) rest.postForObject("/doctor/getAppointMent", Map.of("admId", two.order("p-2", "u-2")), Map.class).get("data");
            // A serviceStatus of -1 marks that no appointment is open for the consultation of 502.
            assertEquals("-1", data.get("serviceStatus"));
        } finally {
            one.clean();
            two.clean();
        }
    }
}
