package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /referral: a doctor's referral application on inquiry_referral_info, flagging the waiting admission. */
class ReferralControllerTest extends AppTestBase {

    private final String orderId = uid();
    private final String admId = uid();
    private final String doctorName = "Doc" + uid();

    private void givenAdmission(int status) {
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, status, in_referral) VALUES (?, ?, 'p-1', ?, 0)", admId, orderId, status);
    }

    private Map<?, ?> apply() {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("patientId", "p-1");
        body.put("doctorId", "501");
        body.put("doctorName", doctorName);
        body.put("reason", "needs a dermatologist");
        body.put("referralDeptId", "203");
        body.put("referralDeptName", "Dermatology");
        body.put("referralDoctorId", "503");
        body.put("referralDoctorName", "Wang Fang");
        return rest.postForObject("/referral/save", body, Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_referral_info WHERE order_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
    }

    @Test
    void saveStoresTheApplicationAndFlagsTheAdmission() {
        // 1 = AdmissionStatusEnum.TO_BE_RECEIVED
        givenAdmission(1);
        Map<?, ?> res = apply();
        assertEquals("1", res.get("code"), String.valueOf(res));

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_referral_info WHERE order_id = ?", orderId);
        assertEquals("503", row.get("referral_doctor_id"));
        assertEquals("Wang Fang", row.get("referral_doctor_name"));
        assertEquals("needs a dermatologist", row.get("reason"));
        assertEquals(doctorName, row.get("doctor_name"));
        assertEquals(1, row.get("status"));
        assertEquals(1, jdbc.queryForObject("SELECT in_referral FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));

        // the doctors' list finds it by the name searched
        Map<?, ?> page = rest.postForObject("/referral/pagelist", Map.of("pageNum", 1, "pageSize", 10, "searchParams", doctorName), Map.class);
        List<?> rows = (List<?>) ((Map<?, ?>) page.get("data")).get("list");
        assertEquals(1, rows.size(), String.valueOf(page));
        assertEquals(orderId, ((Map<?, ?>) rows.get(0)).get("orderId"));
    }

    @Test
    void aSecondApplicationForTheOrderIsRefused() {
        givenAdmission(1);
        apply();
        assertEquals("该订单已转诊，不可重复转诊", apply().get("msg"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_referral_info WHERE order_id = ?", Integer.class, orderId));
    }

    @Test
    void anAdmissionAlreadyInConsultationCannotBeReferred() {
        givenAdmission(2);
        assertEquals("该订单非待接诊状态，不可转诊", apply().get("msg"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_referral_info WHERE order_id = ?", Integer.class, orderId));
        assertEquals(0, jdbc.queryForObject("SELECT in_referral FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
    }
}
