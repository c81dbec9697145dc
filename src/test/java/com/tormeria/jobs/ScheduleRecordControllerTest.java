/*
 * Drives the schedule record endpoints through insert. That helper sends a one-day request with a
 * single time range of five slots in range 1 and one doctor entry per given id, all in department
 * 201. Each test instance gets a fresh hospital id, so rows() and clean see only its own
 * schedules. The tests cover the stored row, the two week views, refusals of overlapping and past
 * times, stopping a schedule, and a patient booking once a service config exists. Department and
 * doctor lookups use the fixed hospital 1001 instead.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /schedulerecord: doctors' schedules on inquiry_schedule_record (one row per doctor, day and time range). */
class ScheduleRecordControllerTest extends AppTestBase {

    /**
     * Must parse as a long, since the week-view tests send Long.valueOf(hospital); it also serves
     * as the organ_id of the service config saved in the booking test.
     */
    private final String hospital = uid();
    /**
     * Formatted as yyyy-MM-dd, the same form in which the stored schedule_date is compared.
     */
    private final String tomorrow = DateUtil.formatDate(DateUtil.tomorrow());

    private Map<?, ?> insert(String day, String start, String end, String... doctorIds) {
        List<Map<String, Object>> doctors = new java.util.ArrayList<>();
        for (String d : doctorIds) {
            // Every doctor gets department 201 named Pediatrics; the week view later returns that
            // name.
            doctors.add(Map.of("doctorId", d, "doctorName", "Dr " + d, "deptId", "201", "deptName", "Pediatrics"));
        }
        Map<String, Object> body = new HashMap<>();
        body.put("hospitalId", hospital);
        body.put("hospitalName", "Local First Hospital");
        body.put("organCode", "H1001");
        body.put("servType", 1);
        body.put("scheduleDate", day);
        // An equal end date and isCycleSchedule 0 limit each request to the one given day.
        body.put("scheduleDateEnd", day);
        body.put("isCycleSchedule", 0);
        // totalCount 5 becomes the stored available_count, and scheduleRange 1 the stored
        // schedule_range.
        body.put("scheduleRangeAndTime", List.of(Map.of("startTime", start, "endTime", end, "totalCount", 5, "scheduleRange", 1)));
        body.put("doctorInfoForScheduleVo", doctors);
        return rest.postForObject("/schedulerecord/insert", body, Map.class);
    }

    private int rows() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_schedule_record WHERE hospital_id = ?", Integer.class, hospital);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_schedule_record WHERE hospital_id = ?", hospital);
        // Removes the service config that saveServiceInfo creates under this hospital in the
        // booking test.
        jdbc.update("DELETE FROM inquiry_service_config WHERE organ_id = ?", hospital);
    }

    @Test
    void insertAddsAnOpenScheduleForEachDoctor() {
        // Two doctor ids in one request give two rows, one per doctor.
        Map<?, ?> res = insert(tomorrow, "08:00", "10:00", "501", "502");
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals(2, rows());
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_schedule_record WHERE hospital_id = ? AND doctor_id = '501'", hospital);
        assertEquals(5, row.get("available_count"));
        assertEquals("08:00", row.get("start_time"));
        assertEquals(tomorrow, DateUtil.formatDate((java.util.Date) row.get("schedule_date")));
        // Status 1 is an open schedule; stopping one sets -1.
        assertEquals(1, row.get("status"));
        assertEquals("Dr 501", row.get("doctor_name"));
        assertEquals("Local First Hospital", row.get("hospital_name"));
        assertEquals(1, row.get("schedule_range"));
    }

    @Test
    void theWeekViewShowsEachInsertedDay() {
        // Monday of next week: on a Wednesday, with(MONDAY) gives the Monday two days earlier and
        // plusWeeks(1) the Monday five days ahead. Inserting it and the Tuesday after it puts them
        // at indexes 0 and 1 of week 1.
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).plusWeeks(1);
        insert(monday.toString(), "08:00", "10:00", "501");
        insert(monday.plusDays(1).toString(), "14:00", "16:00", "501");

        Map<?, ?> res = rest.postForObject("/schedulerecord/scheduleForWeekNew", Map.of("hospitalId", Long.valueOf(hospital), "servType", 1, "week", 1), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        List<?> days = (List<?>) res.get("data");
        assertEquals(7, days.size());
        for (int i = 0; i < 2; i++) {
            Map<?, ?> info = (Map<?, ?>) ((List<?>) ((Map<?, ?>) days.get(i)).get("scheduleInfos")).get(0);
            assertEquals("Dr 501", info.get("doctorName"));
            assertEquals("Pediatrics", info.get("deptName"));
            Map<?, ?> range = (Map<?, ?>) ((List<?>) info.get("scheduleRangeAndCountList")).get(0);
            assertEquals(i == 0 ? "08:00" : "14:00", range.get("startTime"));
            assertEquals(1, range.get("scheduleRange"));
        }
        // A day without schedules gives an empty list, not null.
        assertEquals(List.of(), ((Map<?, ?>) days.get(2)).get("scheduleInfos"));
    }

    @Test
    void theWeekOfADoctorWithoutAServiceConfigIsShownWithoutAPrice() {
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).plusWeeks(1);
        insert(monday.toString(), "08:00", "10:00", "501");

        // No service config was saved for doctor 501 here, so the record has no price and the
        // request still succeeds.
        Map<?, ?> res = rest.postForObject("/schedulerecord/getscheduleforweek", Map.of("hospitalId", Long.valueOf(hospital), "deptId", 201L, "week", 1), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        // The first day's first time range, then its list of schedule records.
        Map<?, ?> firstRange = (Map<?, ?>) ((List<?>) ((Map<?, ?>) ((List<?>) res.get("data")).get(0)).get("scheduleOfDayVoList")).get(0);
        List<?> records = (List<?>) firstRange.get("recordVoList");
        assertEquals(1, records.size());
        assertEquals(null, ((Map<?, ?>) records.get(0)).get("price"));
    }

    @Test
    void overlappingTimesOfTheSameDoctorAreRefusedButOtherTimesAreAdded() {
        insert(tomorrow, "08:00", "10:00", "501");
        // 09:00–11:00 overlaps the stored 08:00–10:00 of the same doctor and day, so it is refused
        // with a message and adds no row; 14:00–16:00 does not overlap and is added.
        assertEquals("排班时段与已添加排班时间冲突，请重新设置", insert(tomorrow, "09:00", "11:00", "501").get("msg"));
        assertEquals(1, rows());
        assertEquals("1", insert(tomorrow, "14:00", "16:00", "501").get("code"));
        assertEquals(2, rows());
    }

    @Test
    void pastDaysCannotBeScheduled() {
        // A date before today is refused with a message and nothing is stored.
        Map<?, ?> res = insert(DateUtil.formatDate(DateUtil.yesterday()), "08:00", "10:00", "501");
        assertEquals("新增排班日期需大于等于当前日期", res.get("msg"));
        assertEquals(0, rows());
    }

    @Test
    void stoppingAScheduleClosesIt() {
        insert(tomorrow, "08:00", "10:00", "501");
        Long id = jdbc.queryForObject("SELECT id FROM inquiry_schedule_record WHERE hospital_id = ?", Long.class, hospital);
        Map<?, ?> res = rest.postForObject("/schedulerecord/updateStatus", Map.of("id", id), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        assertEquals(-1, jdbc.queryForObject("SELECT status FROM inquiry_schedule_record WHERE id = ?", Integer.class, id));
        // An id that matches no schedule gives the not-found message.
        assertEquals("排班信息不存在", rest.postForObject("/schedulerecord/updateStatus", Map.of("id", -1), Map.class).get("msg"));
    }

    @Test
    void aPatientMayBookARangeWithSeveralTimesOfTheDoctor() {
        insert(tomorrow, "08:00", "09:00", "501");
        insert(tomorrow, "10:00", "11:00", "501");
        // The service config with price "3" is what gives the booking its fee.
        Admissions.post(rest, "/serviceconfig/saveServiceInfo", new HashMap<>(Map.of("doctorId", "501", "organId", hospital, "deptId", "201",
                "appCode", "sub" + hospital, "serviceCode", "zxmz", "status", 1, "price", "3")));
        Map<?, ?> data = Admissions.post(rest, "/schedulerecord/patientsubscribe",
                Map.of("doctorId", "501", "organId", hospital, "deptId", "201", "scheduleDate", tomorrow, "scheduleRange", 1));
        // Both times lie in range 1 with five slots each, yet the booking shows 5 rather than
        // their sum 10.
        assertEquals(5, data.get("availableCount"));
        // The string price "3" comes back as the number 3.0.
        assertEquals(3.0, data.get("regFee"));
    }

    /** The back office's pickers: hospital 1001's departments (by standard department) with their doctors, from the doctor service. */
    @Test
    void departmentsAndTheirDoctorsComeFromTheDoctorService() {
        Map<?, ?> res = rest.getForObject("/schedulerecord/getDeptAndDoctorInfo?organId=1001", Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        List<?> depts = (List<?>) res.get("data");
        // Departments 201 and 202 of hospital 1001 are returned in that order.
        assertEquals(List.of("201", "202"), depts.stream().map(d -> ((Map<?, ?>) d).get("deptId")).collect(java.util.stream.Collectors.toList()));
        Map<?, ?> first = (Map<?, ?>) depts.get(0);
        assertEquals("Internal Medicine", first.get("deptName"));
        Map<?, ?> doctor = (Map<?, ?>) ((List<?>) first.get("doctorInfo")).get(0);
        assertEquals(501, doctor.get("xId"));
        assertEquals("Zhang Wei", doctor.get("name"));
        // An unknown organ gives an empty list, while a non-numeric organ id gives the error
        // message.
        assertEquals(List.of(), rest.getForObject("/schedulerecord/getDeptAndDoctorInfo?organId=9999", Map.class).get("data"));
        assertEquals("查询科室和医生信息失败！", rest.getForObject("/schedulerecord/getDeptAndDoctorInfo?organId=x", Map.class).get("msg"));
    }

    @Test
    void doctorsOfADepartmentAreListedWithTheirIdAndName() {
        List<?> doctors = (List<?>) rest.getForObject("/schedulerecord/getDoctorInfo?organId=1001&deptId=202", Map.class).get("data");
        assertEquals(1, doctors.size(), String.valueOf(doctors));
        Map<?, ?> doctor = (Map<?, ?>) doctors.get(0);
        assertEquals(502, doctor.get("xId"));
        assertEquals("Li Na", doctor.get("name"));
        assertEquals("Pediatrics", doctor.get("deptName"));
        // A department without doctors gives an empty list.
        assertEquals(List.of(), rest.getForObject("/schedulerecord/getDoctorInfo?organId=1001&deptId=299", Map.class).get("data"));
    }
}
