package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /doctor: counting a doctor's consultations by status on inquiry_admission. */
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
}
