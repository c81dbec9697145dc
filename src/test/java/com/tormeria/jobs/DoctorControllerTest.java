package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /doctor: counting a doctor's consultations by status on inquiry_admission, and the doctors' monitoring statistics. */
class DoctorControllerTest extends AppTestBase {

    private final long doctor = Long.parseLong(uid());
    private final long organ = Long.parseLong(uid());

    private void admission(long doctorId, int servType, int status) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, doctor_id, organ_id, serv_type, status) VALUES (?,?,?,?,?)",
                uid(), String.valueOf(doctorId), String.valueOf(organ), servType, status);
    }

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
    void countDoctorOrdersCountsRunningAndFinishedConsultations() {
        admission(doctor, 2, 1);   // waiting to be received
        admission(doctor, 2, 2);   // in consultation
        admission(doctor, 2, 7);   // finished by the doctor
        admission(doctor, 2, 8);   // finished on time-out
        admission(doctor, 2, 9);   // finished and reviewed
        admission(doctor, 2, 0);   // cancelled: in neither count
        admission(doctor + 1, 2, 2); // another doctor
        Map<?, ?> data = count(2);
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
        assertEquals(1, count(2).get("inService"));
        Map<?, ?> all = count(null);
        assertEquals(2, all.get("inService"));
        assertEquals(1, all.get("totalOrders"));
    }

    @Test
    void doctorScheduleListShowsTheHospitalOfTheSchedules() {
        String tomorrow = DateUtil.formatDate(DateUtil.tomorrow());
        Map<String, Object> body = new HashMap<>(Map.of("hospitalId", String.valueOf(organ), "hospitalName", "Local First Hospital",
                "organCode", "H1001", "servType", 2, "scheduleDate", tomorrow, "scheduleDateEnd", tomorrow, "isCycleSchedule", 0));
        body.put("scheduleRangeAndTime", List.of(Map.of("startTime", "08:00", "endTime", "10:00", "totalCount", 5, "scheduleRange", 1)));
        body.put("doctorInfoForScheduleVo", List.of(Map.of("doctorId", "501", "doctorName", "Zhang Wei", "deptId", "201", "deptName", "Internal Medicine")));
        assertEquals("1", rest.postForObject("/schedulerecord/insert", body, Map.class).get("code"));
        Admissions.post(rest, "/serviceconfig/saveServiceInfo", Map.of("doctorId", "501", "organId", String.valueOf(organ), "deptId", "201",
                "appCode", "app", "serviceCode", "zxmz", "status", 1, "price", "3"));

        Map<?, ?> res = rest.postForObject("/doctor/doctorScheduleList", Map.of("doctorId", "501", "hospitalId", String.valueOf(organ)), Map.class);
        List<?> days = (List<?>) res.get("data");
        assertEquals(1, days.size(), String.valueOf(res));
        Map<?, ?> day = (Map<?, ?>) ((Map<?, ?>) days.get(0)).get("hospitalAndCountVo");
        assertEquals("Local First Hospital", day.get("hospitalName"));
        assertEquals(5, day.get("scheduleTotalCount"));
    }

    /** Seeded doctor 501 of hospital 1001: his row of the monitoring statistics (doctors from the doctor service). */
    private double shiftHours() {
        Map<?, ?> res = rest.postForObject("/doctor/getDoctorMonitoringStatistics",
                Map.of("hospitalId", 1001, "pageNum", 1, "pageSize", 50, "appCode", "app"), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        for (Object row : (List<?>) ((Map<?, ?>) res.get("data")).get("content")) {
            if (Long.valueOf(501).equals(((Number) ((Map<?, ?>) row).get("doctorId")).longValue())) {
                return Double.parseDouble(String.valueOf(((Map<?, ?>) row).get("lengthOfConsultation")));
            }
        }
        throw new AssertionError("doctor 501 not listed: " + res);
    }

    @Test
    void monitoringStatisticsAddUpTheHoursOfEachDoctorsSchedules() {
        double before = shiftHours();
        long lastId = jdbc.queryForObject("SELECT COALESCE(MAX(id), 0) FROM inquiry_schedule_record", Long.class);
        Map<String, Object> body = new HashMap<>();
        body.put("hospitalId", "1001");
        body.put("hospitalName", "Local First Hospital");
        body.put("organCode", "H1001");
        body.put("servType", 1);
        body.put("scheduleDate", DateUtil.formatDate(DateUtil.tomorrow()));
        body.put("scheduleDateEnd", DateUtil.formatDate(DateUtil.tomorrow()));
        body.put("isCycleSchedule", 0);
        body.put("scheduleRangeAndTime", List.of(Map.of("startTime", "08:00", "endTime", "10:00", "totalCount", 5, "scheduleRange", 1),
                Map.of("startTime", "14:00", "endTime", "15:30", "totalCount", 5, "scheduleRange", 2)));
        body.put("doctorInfoForScheduleVo", List.of(Map.of("doctorId", "501", "doctorName", "Zhang Wei", "deptId", "201", "deptName", "Internal Medicine")));
        try {
            assertEquals("1", rest.postForObject("/schedulerecord/insert", body, Map.class).get("code"));
            assertEquals(before + 3.5, shiftHours(), 0.01);
        } finally {
            jdbc.update("DELETE FROM inquiry_schedule_record WHERE id > ? AND hospital_id = '1001'", lastId);
        }
    }
}
