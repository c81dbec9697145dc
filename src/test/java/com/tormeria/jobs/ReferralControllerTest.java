/*
 * Before each test two Admissions helpers get random doctor ids, and from.order() creates an
 * admission waiting for the first doctor; its order id is read from the table. apply posts a
 * referral of that order from the first doctor to the second, and verify looks up the referral by
 * order id and approves it. The tests cover saving, a duplicate application, an admission that is
 * already accepted, and an approval blocked while the patient is still in consultation with the
 * target doctor. clean deletes the referral row, then both helpers' data.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /referral: a doctor's referral application on inquiry_referral_info for a consultation ordered through the
 * program (Admissions), flagging the waiting admission, and its approval, which moves the patient to the other doctor.
 */
class ReferralControllerTest extends AppTestBase {

    private final String doctorName = "Doc" + uid();
    private Admissions from;
    private Admissions to;
    private String admId;
    private String orderId;

    @BeforeEach
    void givenAWaitingAdmission() {
        // The "6" and "5" prefixes keep the two doctor ids distinct even if the uid tails happen
        // to be equal.
        from = new Admissions(rest, jdbc, "6" + uid().substring(9));
        to = new Admissions(rest, jdbc, "5" + uid().substring(9));
        admId = from.order();
        orderId = jdbc.queryForObject("SELECT order_id FROM inquiry_admission WHERE x_id = ?", String.class, admId);
    }

    private Map<?, ?> apply() {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("patientId", Admissions.PATIENT);
        body.put("doctorId", from.doctor);
        body.put("doctorName", doctorName);
        body.put("reason", "needs a dermatologist");
        body.put("referralDeptId", Admissions.DEPT);
        body.put("referralDeptName", "Internal Medicine");
        body.put("referralDoctorId", to.doctor);
        body.put("referralDoctorName", "Wang Fang");
        return rest.postForObject("/referral/save", body, Map.class);
    }

    private Map<?, ?> verify() {
        // queryForObject throws unless exactly one referral row exists, so verify must follow
        // exactly one successful apply.
        Integer id = jdbc.queryForObject("SELECT id FROM inquiry_referral_info WHERE order_id = ?", Integer.class, orderId);
        return rest.postForObject("/referral/verify", Map.of("id", id, "verifier", "admin"), Map.class);
    }

    @AfterEach
    void clean() {
        // The referral row is removed by order id before the helpers delete the order data it
        // refers to.
        jdbc.update("DELETE FROM inquiry_referral_info WHERE order_id = ?", orderId);
        from.clean();
        to.clean();
    }

    @Test
    void saveStoresTheApplicationAndFlagsTheAdmission() {
        Map<?, ?> res = apply();
        assertEquals("1", res.get("code"), String.valueOf(res));

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_referral_info WHERE order_id = ?", orderId);
        assertEquals(to.doctor, row.get("referral_doctor_id"));
        assertEquals("Wang Fang", row.get("referral_doctor_name"));
        assertEquals("needs a dermatologist", row.get("reason"));
        assertEquals(doctorName, row.get("doctor_name"));
        // A new application is stored with status 1, and the admission's in_referral flag is set
        // to 1.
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
        apply();
        // The repeated application is refused and the count stays at 1, so no second row was
        // written.
        assertEquals("该订单已转诊，不可重复转诊", apply().get("msg"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_referral_info WHERE order_id = ?", Integer.class, orderId));
    }

    @Test
    void anAdmissionAlreadyInConsultationCannotBeReferred() {
        // Accepting moves the admission out of waiting, so apply is refused before anything is
        // stored.
        assertEquals("1", from.accept(admId).get("code"));
        assertEquals("该订单非待接诊状态，不可转诊", apply().get("msg"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_referral_info WHERE order_id = ?", Integer.class, orderId));
        // IFNULL treats a never-set flag as 0, so the check passes whether the column is null or
        // 0.
        assertEquals(0, jdbc.queryForObject("SELECT IFNULL(in_referral, 0) FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
    }

    @Test
    void approvalWaitsUntilThePatientsConsultationWithTheOtherDoctorIsOver() {
        // The patient already has an accepted admission with the target doctor, which blocks the
        // approval below.
        String earlier = to.order();
        to.accept(earlier);
        apply();
        assertEquals("该患者已经下单了该医生", verify().get("msg"));
        // The refused approval leaves the referred admission waiting, with status 1.
        assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));

        assertEquals("1", to.finish(earlier).get("code"));
        assertEquals("1", verify().get("code"));
        // 40 = AdmissionStatusEnum.REFERRAL; the patient now waits for the other doctor
        assertEquals(40, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
        // After approval the patient has exactly one waiting admission with the other doctor.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_admission WHERE doctor_id = ? AND patient_id = ? AND status = 1",
                Integer.class, to.doctor, Admissions.PATIENT));
    }
}
