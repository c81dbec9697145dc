/*
 * Exercises the team referral endpoints on admissions of doctor 501 that the inherited fixture
 * places, accepts and finishes through one. refer builds a referral from doctor 501 to doctor 502
 * under a team id fresh to each instance. The tests then check the inquiry_doctor_team row, the
 * old and new inquiry_admission rows and the new order directly with jdbc. The refusal cases check
 * that the admission kept its status and that no referral row was written. clean deletes every
 * referral row of this instance's team id after each test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /doctorTeam: a team referral ends the admission (status 40), writes the referral (inquiry_doctor_team)
 * and a new order and admission for the receiving doctor (doctor 502 of the stand-in); one team takes several referrals.
 */
class DoctorTeamControllerTest extends Admissions.TwoDoctors {

    /**
     * Random per instance, so the per-team referral count asserted below sees only this test's
     * referrals.
     */
    private final String teamId = "T" + uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_doctor_team WHERE team_id = ?", teamId);
    }

    /** Doctor 501 refers the admission to doctor 502 of the team; answers the referral's id. */
    private String refer(Object admission) {
        // Doctor 502 is known to the doctor service; with an unknown receiving doctor the referral
        // is refused, as a test below checks.
        Map<String, Object> body = new HashMap<>();
        body.put("admissionId", admission);
        body.put("referralReason", "needs a paediatrician");
        body.put("admissionDoctorId", "502");
        body.put("admissionDoctorName", "Li Na");
        body.put("teamId", teamId);
        body.put("teamName", "Heart Team");
        // The reply's referralId is the x_id of the new inquiry_doctor_team row, which the test
        // reads back.
        return (String) Admissions.post(rest, "/doctorTeam/insertDoctorTeam", body).get("referralId");
    }

    @Test
    void referralEndsTheAdmissionAndOpensOneForTheReceivingDoctor() {
        String first = one.order();
        String referralId = refer(first);

        Map<String, Object> referral = jdbc.queryForMap("SELECT * FROM inquiry_doctor_team WHERE x_id = ?", referralId);
        assertEquals(first, referral.get("admission_id"));
        assertEquals("501", referral.get("referral_doctor_id"));
        assertEquals("502", referral.get("admission_doctor_id"));
        // The referred admission is closed with status 40.
        assertEquals(40, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, first));
        // admission_id_new links the referral to the admission opened for doctor 502; it starts in
        // status 1, and its order carries the receiving doctor's name taken from the request.
        Map<String, Object> newAdm = jdbc.queryForMap("SELECT * FROM inquiry_admission WHERE x_id = ?", referral.get("admission_id_new"));
        assertEquals("502", newAdm.get("doctor_id"));
        assertEquals(1, ((Number) newAdm.get("status")).intValue());
        assertEquals("Li Na", jdbc.queryForObject("SELECT doctor_name FROM inquiry_order WHERE x_id = ?", String.class, newAdm.get("order_id")));

        // On a code other than "1", the handler's msg is shown as the failure message.
        Map<?, ?> details = rest.getForObject("/doctorTeam/selectReferralDetails?id={id}", Map.class, referralId);
        assertEquals("1", details.get("code"), String.valueOf(details.get("msg")));
        assertEquals("needs a paediatrician", ((Map<?, ?>) details.get("data")).get("referralReason"));

        // the patient consults doctor 501 again, and is referred to the same team a second time
        String second = one.order();
        // The same team accepts a second referral of a new admission, leaving two rows under its
        // team id.
        String again = refer(second);
        assertEquals(second, jdbc.queryForObject("SELECT admission_id FROM inquiry_doctor_team WHERE x_id = ?", String.class, again));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_doctor_team WHERE team_id = ?", Integer.class, teamId));
    }

    @Test
    void referralOfAFinishedAdmissionIsRefused() {
        String admId = one.order();
        // Accepting and then finishing leaves the admission in status 7, which the referral
        // endpoint refuses.
        one.accept(admId);
        one.finish(admId);
        Map<?, ?> res = rest.postForObject("/doctorTeam/insertDoctorTeam",
                Map.of("admissionId", admId, "referralReason", "r", "admissionDoctorId", "502"), Map.class);
        // The refusal message ends with the admission id, and the status stays 7.
        assertEquals("该订单状态不可转诊的订单" + admId, res.get("msg"));
        assertEquals(7, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
    }

    @Test
    void aReferralToADoctorTheDoctorServiceDoesNotKnowLeavesTheAdmissionAsItWas() {
        String admId = one.order();
        // Doctor 599 is unknown to the doctor service: the call answers code 0, the admission
        // stays in status 1 and no referral row is kept.
        Map<?, ?> res = rest.postForObject("/doctorTeam/insertDoctorTeam",
                Map.of("admissionId", admId, "referralReason", "r", "admissionDoctorId", "599", "teamId", teamId), Map.class);
        assertEquals("0", res.get("code"), String.valueOf(res));
        assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_doctor_team WHERE admission_id = ?", Integer.class, admId));
    }

    @Test
    void aFollowUpReferralToADoctorTheDoctorServiceDoesNotKnowLeavesTheOrderAsItWas() {
        String admId = one.order();
        // the patient's choice that the order may be referred; no endpoint of this program sets it
        jdbc.update("UPDATE inquiry_order SET is_switch = 1 WHERE x_id = (SELECT order_id FROM inquiry_admission WHERE x_id = ?)", admId);
        // Snapshot of the order's sequence and bank trade number, compared after the call to show
        // that the failed follow-up referral left the order unchanged.
        Map<String, Object> order = jdbc.queryForMap("SELECT o.order_seq, o.bank_trade_no FROM inquiry_order o JOIN inquiry_admission a "
                + "ON a.order_id = o.x_id WHERE a.x_id = ?", admId);
        // The same unknown doctor 599, this time through the follow-up referral endpoint on an
        // order marked as referable.
        Map<?, ?> res = rest.postForObject("/doctorTeam/insertDoctorTeamAfresh",
                Map.of("admissionId", admId, "referralReason", "r", "admissionDoctorId", "599", "teamId", teamId), Map.class);
        assertEquals("0", res.get("code"), String.valueOf(res));
        assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_admission WHERE x_id = ?", Integer.class, admId));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_doctor_team WHERE admission_id = ?", Integer.class, admId));
        assertEquals(order, jdbc.queryForMap("SELECT o.order_seq, o.bank_trade_no FROM inquiry_order o JOIN inquiry_admission a "
                + "ON a.order_id = o.x_id WHERE a.x_id = ?", admId));
    }
}
