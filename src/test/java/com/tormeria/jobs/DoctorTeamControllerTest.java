package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /doctorTeam: a team referral ends the admission (status 40), writes the referral (inquiry_doctor_team)
 * and a new order and admission for the receiving doctor (doctor 502 of the stand-in, service config 'zxmz').
 */
class DoctorTeamControllerTest extends AppTestBase {

    private final String organId = "O" + uid();
    private final String admId = uid();
    private final String orderId = uid();
    private final String patientId = uid();
    private final String teamId = "T" + uid();

    @AfterEach
    void clean() {
        for (Map<String, Object> row : jdbc.queryForList("SELECT admission_id_new FROM inquiry_doctor_team WHERE admission_id = ?", admId)) {
            Object newAdm = row.get("admission_id_new");
            jdbc.update("DELETE FROM inquiry_order WHERE x_id = (SELECT order_id FROM inquiry_admission WHERE x_id = ?)", newAdm);
            jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", newAdm);
        }
        jdbc.update("DELETE FROM inquiry_doctor_team WHERE admission_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_order WHERE x_id = ?", orderId);
        jdbc.update("DELETE FROM inquiry_service_config WHERE organ_id = ?", organId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void referralEndsTheAdmissionAndOpensOneForTheReceivingDoctor() {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, idcard, gender, card_no) VALUES (?, 'Chen Jie', '110101199501010044', 2, 'C1')", patientId);
        jdbc.update("INSERT INTO inquiry_order (x_id, patient_id, doctor_id, doctor_name, organ_id, hospital_id, serv_type, app_code, deal_seq, status)"
                + " VALUES (?, ?, '501', 'Zhang Wei', ?, '1001', 2, 'app', ?, 2)", orderId, patientId, organId, "DS" + orderId);
        // status 1 = waiting to be received, serv_type 2 = online consultation
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, patient_id, doctor_id, doctor_name, organ_id, status, serv_type, doctor_type, current_num)"
                + " VALUES (?, ?, ?, '501', 'Zhang Wei', ?, 1, 2, 1, 10)", admId, orderId, patientId, organId);
        jdbc.update("INSERT INTO inquiry_service_config (x_id, doctor_id, organ_id, service_code, serv_time, num_limit, status)"
                + " VALUES (?, '502', ?, 'zxmz', 60, 20, 1)", uid(), organId);

        Map<String, Object> body = new HashMap<>();
        body.put("admissionId", admId);
        body.put("referralReason", "needs a paediatrician");
        body.put("admissionDoctorId", "502");
        body.put("admissionDoctorName", "Li Na");
        body.put("teamId", teamId);
        body.put("teamName", "Heart Team");
        Map<?, ?> res = rest.postForObject("/doctorTeam/insertDoctorTeam", body, Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        String referralId = (String) ((Map<?, ?>) res.get("data")).get("referralId");

        Map<String, Object> referral = jdbc.queryForMap("SELECT * FROM inquiry_doctor_team WHERE x_id = ?", referralId);
        assertEquals(admId, referral.get("admission_id"));
        assertEquals("501", referral.get("referral_doctor_id"));
        assertEquals("502", referral.get("admission_doctor_id"));
        assertEquals(40, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
        Map<String, Object> newAdm = jdbc.queryForMap("SELECT * FROM inquiry_admission WHERE x_id = ?", referral.get("admission_id_new"));
        assertEquals("502", newAdm.get("doctor_id"));
        assertEquals(1, ((Number) newAdm.get("status")).intValue());
        assertEquals(20, ((Number) newAdm.get("current_num")).intValue());
        assertEquals("Li Na", jdbc.queryForObject("SELECT doctor_name FROM inquiry_order WHERE x_id = ?", String.class, newAdm.get("order_id")));

        Map<?, ?> details = rest.getForObject("/doctorTeam/selectReferralDetails?id={id}", Map.class, referralId);
        assertEquals("1", details.get("code"), String.valueOf(details.get("msg")));
        assertEquals("needs a paediatrician", ((Map<?, ?>) details.get("data")).get("referralReason"));
    }

    @Test
    void referralOfAFinishedAdmissionIsRefused() {
        jdbc.update("INSERT INTO inquiry_order (x_id, doctor_id, organ_id, serv_type) VALUES (?, '501', ?, 2)", orderId, organId);
        jdbc.update("INSERT INTO inquiry_admission (x_id, order_id, status, serv_type) VALUES (?, ?, 8, 2)", admId, orderId);
        Map<?, ?> res = rest.postForObject("/doctorTeam/insertDoctorTeam",
                Map.of("admissionId", admId, "referralReason", "r", "admissionDoctorId", "502"), Map.class);
        assertEquals("该订单状态不可转诊的订单" + admId, res.get("msg"));
        assertEquals(8, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
    }
}
