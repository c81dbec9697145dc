/*
 * Seeds a patient and a team admission, then posts a transfer as the doctor-app user built by
 * UserCenterTokens. It checks the admission row, the listed hand-over record, and the refusal when
 * the caller is not the current doctor. The caller is always doctor 501 through asDoctor; the
 * tests change only which doctor is current on the admission. clean removes process rows,
 * admission and patient after each test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /teamprocess: a team doctor hands a patient over to another member (doctor-app token, doctor names
 * and phones from the doctor basedata stand-in: 501 Zhang Wei, 502 Li Na); the hand-overs are listed per admission.
 */
class TeamProcessControllerTest extends AppTestBase {

    /**
     * The admission id, patient id and team id are random for each test instance, so clean deletes
     * only this test's rows.
     */
    private final String admId = uid();
    private final String patientId = uid();
    private final String team = "T" + uid();

    /** A team admission (doctor type 2) waiting to be received, currently with doctor 501. */
    private void givenTeamAdmission(String currentDoctor) {
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name) VALUES (?, ?)", patientId, "Pat" + patientId);
        // doctor_id holds the team id here, not a doctor; status 1 and organ 1001 are fixed.
        jdbc.update("INSERT INTO inquiry_admission (x_id, patient_id, doctor_id, doctor_type, current_doctor_id, status, organ_id)"
                + " VALUES (?, ?, ?, 2, ?, 1, '1001')", admId, patientId, team, currentDoctor);
    }

    private Map<?, ?> transferTo(String toDoctor) {
        Map<String, Object> body = new HashMap<>();
        body.put("admId", admId);
        body.put("teamId", team);
        body.put("toDoctorId", toDoctor);
        body.put("message", "please take over");
        // asDoctor sends the body as JSON with an accessToken header for user u-doc-501, which
        // maps to doctor 501.
        return rest.postForObject("/teamprocess/transfer", UserCenterTokens.asDoctor(body), Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_team_process WHERE adm_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void transferRecordsTheHandOverAndMovesTheAdmissionToTheOtherDoctor() {
        // The current doctor is the caller, so the transfer is allowed.
        givenTeamAdmission(UserCenterTokens.DOCTOR_ID);
        Map<?, ?> res = transferTo("502");
        // On failure the endpoint's msg is shown.
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        assertEquals("您已将患者移交给了Li Na", res.get("data"));

        Map<String, Object> adm = jdbc.queryForMap("SELECT current_doctor_id, status FROM inquiry_admission WHERE x_id = ?", admId);
        assertEquals("502", adm.get("current_doctor_id"));
        // Status moves from 1, set in setup, to 2.
        assertEquals(2, ((Number) adm.get("status")).intValue());

        // The listing endpoint is called without a token, with only the admission and team ids.
        Map<?, ?> listed = rest.postForObject("/teamprocess/queryTeamTransferInfo", Map.of("admId", admId, "teamId", team), Map.class);
        Map<?, ?> data = (Map<?, ?>) listed.get("data");
        assertEquals("502", data.get("currentDoctorId"));
        List<?> records = (List<?>) data.get("teamProcessList");
        assertEquals(1, records.size());
        Map<?, ?> record = (Map<?, ?>) records.get(0);
        // The key is spelled operateDcotorName exactly as the endpoint returns it.
        assertEquals("Zhang Wei", record.get("operateDcotorName"));
        assertEquals("Li Na", record.get("toDoctorName"));
        assertEquals("TRANSFER", record.get("actionType"));
        // The stored hand-over row must carry a creation time.
        assertNotNull(jdbc.queryForObject("SELECT x_create_time FROM inquiry_team_process WHERE adm_id = ?", Object.class, admId));
    }

    @Test
    void onlyTheCurrentDoctorMayHandOver() {
        // Doctor 502 is current while the caller is 501, so the refusal comes from the caller
        // check, whatever the target is.
        givenTeamAdmission("502");
        Map<?, ?> res = transferTo("502");
        assertEquals("只有当前就诊医生才能移交此次就诊", res.get("msg"));
        // A refused transfer writes no process row.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_team_process WHERE adm_id = ?", Integer.class, admId));
    }
}
