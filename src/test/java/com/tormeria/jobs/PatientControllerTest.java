/*
 * Exercises the patient REST endpoints against rows seeded directly in inquiry_patient and
 * inquiry_admission. givenPatientWithAdmission writes one patient with this test's card number and
 * one admission in the given status. isCalling posts the card, checks the success code "1" and
 * returns the data field. The tests cover isCalling for an admission in consultation (status 2)
 * and a finished one (status 8), lookups between card numbers and patient ids in both directions,
 * and the doctor-app base info with its computed age.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /patient: patients of inquiry_patient and whether they have an admission going on. */
class PatientControllerTest extends AppTestBase {

    private final String card = "C" + uid();
    private final String patientId = uid();
    private final String admId = uid();

    private void givenPatientWithAdmission(int status) {
        // user_id is "77" plus the last 8 characters of patientId, so patientId must be at least 8
        // characters long, or substring throws StringIndexOutOfBoundsException.
        jdbc.update("INSERT INTO inquiry_patient (x_id, x_create_time, patient_name, card_no, idcard, user_id) VALUES (?, NOW(), ?, ?, ?, ?)",
                patientId, "Pat" + patientId, card, "110101199001010018", "77" + patientId.substring(patientId.length() - 8));
        // The admission's status is the only thing that differs between the calling tests: 2
        // expects true, 8 expects false.
        jdbc.update("INSERT INTO inquiry_admission (x_id, patient_id, status) VALUES (?, ?, ?)", admId, patientId, status);
    }

    private Object isCalling() {
        Map<?, ?> res = rest.postForObject("/patient/isCalling", Map.of("cardNo", card), Map.class);
        assertEquals("1", res.get("code"));
        return res.get("data");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void aCardWithAnAdmissionInConsultationIsCalling() {
        givenPatientWithAdmission(2);
        assertEquals(Boolean.TRUE, isCalling());
    }

    @Test
    void aCardWhoseAdmissionsAreFinishedIsNotCalling() {
        givenPatientWithAdmission(8);
        assertEquals(Boolean.FALSE, isCalling());
    }

    @Test
    void cardNumbersAndPatientIdsAreLookedUpBothWays() {
        givenPatientWithAdmission(8);
        assertEquals(patientId, rest.postForObject("/patient/query/id", Map.of("cardNo", card), Map.class).get("data"));
        // The unknown card "none" yields no id in the list, and the unknown id "none" has no entry
        // in the id-to-card map, so only the seeded patient comes back from each lookup.
        assertEquals(List.of(patientId), rest.postForObject("/patient/query/id/list", Map.of("cardNoList", List.of(card, "none")), Map.class).get("data"));
        assertEquals(Map.of(patientId, card), rest.postForObject("/patient/queryCardNoByIds", List.of(patientId, "none"), Map.class).get("data"));
        Map<?, ?> one = (Map<?, ?>) rest.postForObject("/patient/findOneByPatientId", Map.of("patientId", patientId), Map.class).get("data");
        assertEquals("Pat" + patientId, one.get("patientName"));
    }

    @Test
    void baseInfoForTheDoctorAppAddsTheAgeFromTheIdCard() {
        givenPatientWithAdmission(2);
        // The body is wrapped with a doctor token, because base info is a doctor-app handler.
        Map<?, ?> res = rest.postForObject("/patient/baseInfo", UserCenterTokens.asDoctor(Map.of("patientId", patientId)), Map.class);
        assertEquals("1", res.get("code"));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        assertEquals(patientId, data.get("patientId"));
        assertEquals(card, data.get("cardNo"));
        // The expected age is the number of whole years from 1 January 1990 to today, as
        // Period.getYears counts them, so it only rises once the anniversary has passed.
        assertEquals(java.time.Period.between(java.time.LocalDate.of(1990, 1, 1), java.time.LocalDate.now()).getYears(),
                ((Number) data.get("age")).intValue());
    }
}
